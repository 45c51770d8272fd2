/*
 * Mutable holder behind IValidationResult, filled field by field through setters and read through
 * the interface getters. The fields are package-private, so classes in this package can also set
 * them directly without the setters. Every reference field starts as null except
 * updateFirmwareRequested, which starts as false, and apiVersion starts at 0.
 */
package com.valmerel.v364coresdk.service.validationservice.model.impl;

import com.valmerel.v364coresdk.core.platformservice.model.FirmwareFile;
import com.valmerel.v364coresdk.core.platformservice.model.KeyInfo;
import com.valmerel.v364coresdk.service.validationservice.model.IActivationResult;
import com.valmerel.v364coresdk.service.validationservice.model.IKeyInfo;
import com.valmerel.v364coresdk.service.validationservice.model.IValidationResult;
import com.valmerel.v364coresdk.service.validationservice.model.KeyValidationResultCode;

public class ValidationResult implements IValidationResult {
    KeyValidationResultCode keyValidationResultCode;

    /**
     * Stored as the concrete KeyInfo from the platform model and returned by getKeyInfo as
     * IKeyInfo, so the setter accepts only that concrete type.
     */
    KeyInfo keyInfo;

    String  validationDetails;

    /**
     * The firmware file has no IValidationResult getter, so only code that holds the concrete
     * class can read it.
     */
    FirmwareFile keyFirmwareFile;

    /**
     * Boxed flag starting at false; the setter accepts null, after which
     * getUpdateFirmwareRequested returns null and unboxing it throws NullPointerException.
     */
    Boolean updateFirmwareRequested = false;

    String newFirmwareVersion;

    IActivationResult activationResult;

    int apiVersion;

    @Override
    public KeyValidationResultCode getKeyValidationResultCode() {
        return keyValidationResultCode;
    }

    public void setKeyValidationResultCode(KeyValidationResultCode keyValidationResultCode) {
        this.keyValidationResultCode = keyValidationResultCode;
    }

    @Override
    public IKeyInfo getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }

    @Override
    public String getValidationDetails() {
        return validationDetails;
    }

    public void setValidationDetails(String validationDetails) {
        this.validationDetails = validationDetails;
    }

    public FirmwareFile getKeyFirmwareFile() {
        return keyFirmwareFile;
    }

    public void setKeyFirmwareFile(FirmwareFile keyFirmwareFile) {
        this.keyFirmwareFile = keyFirmwareFile;
    }

    @Override
    public Boolean getUpdateFirmwareRequested() {
        return updateFirmwareRequested;
    }

    public void setUpdateFirmwareRequested(Boolean updateFirmwareRequested) {
        this.updateFirmwareRequested = updateFirmwareRequested;
    }

    @Override
    public String getNewFirmwareVersion() {
        return newFirmwareVersion;
    }

    public void setNewFirmwareVersion(String newFirmwareVersion) {
        this.newFirmwareVersion = newFirmwareVersion;
    }

    @Override
    public IActivationResult getActivationResult() {
        return activationResult;
    }

    public void setActivationResult(IActivationResult activationResult) {
        this.activationResult = activationResult;
    }

    @Override
    public int getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }
}
