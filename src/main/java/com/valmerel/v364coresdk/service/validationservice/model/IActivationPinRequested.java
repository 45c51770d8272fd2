/*
 * Read-only view of a PIN request: its activation mode and length.
 */
package com.valmerel.v364coresdk.service.validationservice.model;

public interface IActivationPinRequested {
    public PinActivationModeCode getPinActivationModeCode();
    public int getPinLength();
}
