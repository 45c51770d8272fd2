package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

import com.calnolix.lockenkeyring.domain.interactor.InteractorCallback
import com.calnolix.lockenkeyring.domain.model.IseoValidationError

/**
 * Default empty abstract callback to forward SDK event to domain layer
 *
 */

abstract class IseoSdkManagerCallback : InteractorCallback() {

    /**
     * fill this method with UI actions presenting SDK as initialized
     */
    abstract fun onSdkInitialized()

    /**
     * fill this method with UI actions on validation success
     */
    abstract fun onValidationSuccess()

    /**
     * fill this method with UI actions on validation error
     */
    abstract fun onValidationError(error: IseoValidationError)

    /**
     * fill this method with UI actions on autonomusMode changes
     */
    abstract fun onAutonomusModeChanges(autonomusMode: Boolean, encoderId: Int)

    /**
     * fill this method with UI actions on Key Disconnected
     */
    abstract fun onKeyDisconnected()

    /**
     * fill this method with UI actions on Bluetooth Not Supported
     */
    abstract fun onBluetoothNotSupported()

    /**
     * fill this method with UI actions on Bluetooth Disabled
     */
    abstract fun onBluetoothDisabled()

    /**
     * fill this method with UI actions on GPS Disabled
     */
    abstract fun onGpsDisabled()

    /**
     * fill this method with UI actions on Bluetooth Permission Not Granted
     */
    abstract fun onBluetoothPermissionNotGranted()

    /**
     * fill this method with UI actions on Location Permission Not Granted
     */
    abstract fun onLocationPermissionNotGranted()

    /**
     * Fill this method with UI actions to present serial number of sdk found key through Activity/Fragment.
     */
    abstract fun onKeyFound(keySN: String)

    /**
     * fill this method with UI actions on Key OnBoot
     */
    abstract fun onKeyOnBoot()

    /**
     * fill this method with UI actions on Scan Started
     */
    abstract fun onScanStarted()

    /**
     * fill this method with UI actions on Polling Stopped
     */
    abstract fun onPollingStopped()

    /**
     * Fill this method with UI actions to on update requested through Activity/Fragment.
     */
    abstract fun onFirmwareUpdateRequested()

    /**
     * Fill this method with UI actions on update start
     */
    abstract fun onStartUpdate()

    /**
     * Default abstract callback method to update percentage of firmware update
     *
     * @param total Total of firmware
     * @param progress Progress of the sent firmware
     */
    abstract fun updateProgress(total: Int, progress: Int)

    /**
     * Fill this method with UI actions on update success
     */
    abstract fun onUpdateCompleted()

    /**
     * Fill this method with UI actions on update error
     */
    abstract fun onFirmwareUpdateError(error: IseoValidationError)

    /**
     * Fill this method with UI actions to request user to insert Activation Pin through Activity/Fragment.
     * Once Activation Pin is entered, the method must give back value to this callback method
     */
    abstract fun onActivationPinRequested(activationPinRequestCallback: ActivationPinRequestCallback)
}
