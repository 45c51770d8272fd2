package com.valmerel.v364coresdk.service.validationservice.model;

import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;

/**
 * Listener the polling process reports to: autonomous mode changes, validation results and errors
 * each arrive through their own callback.
 */
public interface IPollingEvent {
    /**
     * register to a device change autonomous mode
     * @param autonomousMode true: autonomous mode is enable, false otherwise
     */
    public void onAutonomousModeChange(Boolean autonomousMode);

    /**
     * register to a key validation event
     * @param result Validation result object opportunely prepared by the polling process
     * @see IValidationResult IValidationResult
     */
    public void onValidation(IValidationResult result);

    /**
     * register to an error occurred during a polling operation
     * @param exception occurred error
     */
    public void onError(KeyValidationException exception);
}
