/*
 * Read-only view of an activation outcome, exposed as one result code.
 */
package com.valmerel.v364coresdk.service.validationservice.model;

public interface IActivationResult {
    public KeyActivationResultCode getKeyActivationResultCode();
}
