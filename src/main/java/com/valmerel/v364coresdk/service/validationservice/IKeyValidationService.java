/*
 * Declares what the SDK offers for validating a key against a V364. It covers setting up and
 * checking the V364 endpoint, enrolling the user and polling, and connecting to a key found by a
 * scan and keeping that connection alive. It also runs validation, which can hand off to the
 * firmware update service. Failures arrive as KeyValidationException carrying a
 * KeyValidationErrorCode. In the implementation shown, keyConnect stops the scan, doValidation
 * stops keep-alive itself, and startPolling refuses while a polling run is still active.
 */
package com.valmerel.v364coresdk.service.validationservice;

import com.valmerel.v364coresdk.service.firmwareupdate.IFirmwareUpdateService;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IFirmwareUpdateEvent;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.scanservice.model.IKeyScanInfo;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;
import com.valmerel.v364coresdk.service.validationservice.model.IActivationPinCodeEvent;
import com.valmerel.v364coresdk.service.validationservice.model.IF9000Application;
import com.valmerel.v364coresdk.service.validationservice.model.IPollingEvent;
import com.valmerel.v364coresdk.service.validationservice.model.IV364;
import com.valmerel.v364coresdk.service.validationservice.model.IValidationResult;

public interface IKeyValidationService {

    /**
     * V364 SETUP
     */
    IV364 getV364(String url) throws KeyValidationException;
    /**
     * Returns the identity sent with every V364 request.
     */
    IUserIdentity getUserIdentity();
    boolean isHttps(IV364 v364);
    void checkV364Connection(IV364 v364) throws KeyValidationException;
    int getEncoderId(IV364 v364) throws KeyValidationException;

    /**
     * ENROLLMENT
     *
     */
    void enrollUser(IV364 v364) throws KeyValidationException;
    /**
     * The single-argument form enrolls without a JSON config.
     */
    void enrollUser(IV364 v364, String unescapedJsonConfig) throws KeyValidationException;
    /**
     * Starts polling in the background and reports through event. stopPolling must end the run
     * before another can start.
     */
    void startPolling(IV364 v364, IPollingEvent event) throws KeyValidationException;
    void stopPolling() throws KeyValidationException;
    boolean isPollingRunning();
    void disableFwUpgrade(IV364 v364) throws KeyValidationException;

    /**
     * KEY CONNECTION
     */
    IF9000Application keyConnect(IKeyScanInfo scanInfo) throws KeyValidationException;


    /**
     * Replaces any running keep-alive with one for the given key.
     */
    void startKeepAlive(IF9000Application f9000Application) throws KeyValidationException;
    void stopKeepAlive() throws KeyValidationException;
    boolean isKeepingAlive();


    /**
     * VALIDATION
     */
    IValidationResult doValidation(IV364 v364,
                                   IF9000Application keyConnectedEvent,
                                   IFirmwareUpdateEvent fwUpdateEvent) throws KeyValidationException, FirmwareUpdateException;

    /**
     * pinCodeEvent may be null, which is what the three-argument form passes.
     */
    IValidationResult doValidation(IV364 v364,
                                   IF9000Application f9000Application,
                                   IFirmwareUpdateEvent fwUpdateEvent,
                                   IActivationPinCodeEvent pinCodeEvent) throws KeyValidationException, FirmwareUpdateException;

    IFirmwareUpdateService getFirmwareUpdateService();


    /**
     * The SOAP logger is shared process-wide, so this affects every service instance.
     */
    void setSoapLoggerEnable(boolean enable);
    boolean isLoggerSoapEnabled();
    String getSoapLogs();
}
