/*
 * Creates a DroidKeyValidationService for a given scan manager, which must be a
 * DroidScanManagerService. A new V364 factory, firmware update service and BT product factory are
 * built on every call, while the scan manager is the caller's own instance.
 */
package com.valmerel.v364droidsdk.service.validationservice;

import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.model.v364.impl.IseoV364Factory;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;
import com.valmerel.v364coresdk.service.scanservice.IScanManagerService;
import com.valmerel.v364coresdk.service.validationservice.IKeyValidationService;
import com.valmerel.v364coresdk.service.validationservice.IKeyValidationServiceFactory;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;
import com.valmerel.v364droidsdk.service.firmwareupdate.DroidFirmwareUpdateService;
import com.valmerel.v364droidsdk.service.firmwareupdate.DroidFirmwareUpdateServiceFactory;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerService;

public class DroidKeyValidationServiceFactory implements IKeyValidationServiceFactory {

    @Override
    public IKeyValidationService createKeyValidationService(IScanManagerService scanManagerService) throws KeyValidationException {
        try {
            // A null argument also fails this instanceof test. The IllegalArgumentException is not
            // a FirmwareUpdateException, so it escapes the catch below unwrapped instead of
            // becoming a KeyValidationException.
            if (!(scanManagerService instanceof DroidScanManagerService))
                throw new IllegalArgumentException("Scan Manager type isn't correct");

            IseoV364Factory iseoV364Factory = new IseoV364Factory();
            // The firmware update service comes from its own factory. Any FirmwareUpdateException
            // thrown in this try block is remapped below.
            DroidFirmwareUpdateService firmwareUpdateService = new DroidFirmwareUpdateServiceFactory().createFirmwareUpdateServiceFactory();
            DroidScanManagerService droidScanManagerService = (DroidScanManagerService) scanManagerService;
            BTProductFactory btProductFactory = new BTProductFactory();

            return new DroidKeyValidationService(iseoV364Factory, firmwareUpdateService, droidScanManagerService, btProductFactory);
        } catch (FirmwareUpdateException e) {
            // Only the message is carried over, tagged CONTEXT_ERROR; the original exception is
            // not attached as a cause.
            throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.CONTEXT_ERROR);
        }
    }
}
