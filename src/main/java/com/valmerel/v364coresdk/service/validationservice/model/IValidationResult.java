/*
 * Read-only view of one validation: result code, key data, details, firmware update request and
 * version, activation result and API version.
 */
package com.valmerel.v364coresdk.service.validationservice.model;

public interface IValidationResult {
    KeyValidationResultCode getKeyValidationResultCode();
    IKeyInfo getKeyInfo();
    String getValidationDetails();
    Boolean getUpdateFirmwareRequested();
    String getNewFirmwareVersion();
    IActivationResult getActivationResult();
    int getApiVersion();
}
