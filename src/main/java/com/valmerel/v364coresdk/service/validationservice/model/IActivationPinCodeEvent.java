package com.valmerel.v364coresdk.service.validationservice.model;

/**
 * Callback the caller implements to supply the pin code when a key activation needs one.
 */
public interface IActivationPinCodeEvent {
    /**
     * This event is called from the SDK in order to return the pin code to be transmitted to the F9000 key
     * @param activationPinRequested Describes the type of pin code
     * @return The pin code as a string
     */
    public String onActivationPinCodeRequested(IActivationPinRequested activationPinRequested);
}
