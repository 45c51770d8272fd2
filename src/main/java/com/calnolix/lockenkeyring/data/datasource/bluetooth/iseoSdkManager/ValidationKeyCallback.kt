package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareErrorCode
import com.calnolix.lockenkeyring.domain.model.IseoValidationError

/**
 * Callbacks for key valitation
 *
 */

abstract class ValidationKeyCallback : KeyCallback() {

    /**
     * fill this method with UI actions on key onBoot
     */
    abstract fun onKeyOnBoot()

    /**
     * Fill this method with UI actions to present key autonomous mode. This event is called during keep alive request
     */
    abstract fun onAutonomousModeChange(autonomousMode: Boolean, encoderId: Int)

    /**
     * Fill this method with UI actions on polling stop callback event
     */
    abstract fun onPollingStopped()

    /**
     * Fill this method with UI actions to present validation success to Activity/Fragment.
     */
    abstract fun onValidationSuccess()

    /**
     * Fill this method with UI actions to present validation error to Activity/Fragment.
     */
    abstract fun onValidationError(iseoValidationError: IseoValidationError)

    /**
     * Fill this method with UI actions to on update requested through Activity/Fragment.
     */
    abstract fun onUpdateFirmwareRequested()

    /**
     * Fill this method with UI actions on update start event
     */
    abstract fun onStartUpdate()

    /**
     * Fill this method with UI actions on firmware update progress event
     */
    abstract fun updateProgress(total: Int, progress: Int)

    /**
     * Fill this method with UI actions on firmware update complete event
     */
    abstract fun onUpdateCompleted()

    /**
     * Fill this method with UI actions on firmware update error event
     */
    abstract fun onFirmwareUpdateError(firmErrorCode: FirmwareErrorCode)

    /**
     * Fill this method with UI actions to request user to insert Activation Pin through Activity/Fragment.
     * Once Activation Pin is entered, the method must give back value to this callback method
     */
    abstract fun onActivationPinRequested(activationPinRequestCallback: ActivationPinRequestCallback)
}
