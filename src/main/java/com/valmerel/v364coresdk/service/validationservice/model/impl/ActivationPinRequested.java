/*
 * Mutable holder behind IActivationPinRequested: code fills the mode and length through the
 * setters, and consumers read them back through the interface getters. Until they are set, the
 * mode is null and the length is 0, so a reader cannot tell an unset length from a zero one.
 */
package com.valmerel.v364coresdk.service.validationservice.model.impl;

import com.valmerel.v364coresdk.service.validationservice.model.IActivationPinRequested;
import com.valmerel.v364coresdk.service.validationservice.model.PinActivationModeCode;

public class ActivationPinRequested implements IActivationPinRequested {
    private PinActivationModeCode pinActivationModeCode;
    private int pinLength;

    public void setPinActivationModeCode(PinActivationModeCode pinActivationModeCode) {
        this.pinActivationModeCode = pinActivationModeCode;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    @Override
    public PinActivationModeCode getPinActivationModeCode() {
        return pinActivationModeCode;
    }

    @Override
    public int getPinLength() {
        return pinLength;
    }

}
