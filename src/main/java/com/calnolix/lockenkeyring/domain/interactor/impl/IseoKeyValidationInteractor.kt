/*
 * Drives the key SDK for key search, validation and firmware update, turning the one command in
 * the stored ValidateKeyDto into a single call on IseoSdkManager. Three private inner adapters
 * then translate SDK events into calls on the shared IseoSdkManagerCallback held as
 * interactorCallback. Unlike the network interactors, the adapters call that listener directly
 * rather than through executeInMainThread, so each event reaches it on whatever thread the SDK
 * invokes the adapter from. Because the adapters are inner classes, they read interactorCallback
 * when each event arrives, not when the command was issued.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareErrorCode
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.ActivationPinRequestCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.InitSdkCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManager
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerCommand
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.SearchKeyCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.ValidationKeyCallback
import com.calnolix.lockenkeyring.domain.dto.ValidateKeyDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.IseoValidationError

class IseoKeyValidationInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        private val iseoSdkManager: IseoSdkManager
): AbstractInteractor<ValidateKeyDto, IseoSdkManagerCallback>(interactorExecutor, mainThreadExecutor) {

    override fun run() {

        // A missing DTO ends the run silently: no SDK call is made and the listener hears nothing.
        if (interactorDto == null) return

        // Each branch creates fresh adapter instances, and all of them forward to the same
        // interactorCallback, so the listener cannot tell which command an event came from.
        when (interactorDto!!.iseoSdkManagerCommand) {

            // INIT needs a non-null activity in the DTO; a null one makes the !! throw here.
            IseoSdkManagerCommand.INIT  ->
                    iseoSdkManager.init(interactorDto!!.activity!!,MyInitSdkCallback())

            // This is the only branch that hands the SDK no adapter at all.
            IseoSdkManagerCommand.SKIP_FW_UPDATE ->
                    iseoSdkManager.skipFirmwareUpdate()

            // Searching passes both a search adapter and a validation adapter, so events from both
            // sets can reach the listener from this one call.
            IseoSdkManagerCommand.SEARCH_KEY ->
                    iseoSdkManager.searchF9000Key(MySearchKeyCallback(),MyValidationKeyCallback(),interactorDto!!.iseoSdkConfiguration)

            IseoSdkManagerCommand.STOP_SEARCH ->
                    iseoSdkManager.stopSearch(MyValidationKeyCallback())

            IseoSdkManagerCommand.KEEP_KEY_ALIVE ->
                    iseoSdkManager.keepKeyAlive(MyValidationKeyCallback())

            IseoSdkManagerCommand.STOP_KEY_ALIVE ->
                    iseoSdkManager.stopKeyAlive(MyValidationKeyCallback())

            IseoSdkManagerCommand.STOP_POLLING ->
                    iseoSdkManager.stopPolling(MyValidationKeyCallback())

            IseoSdkManagerCommand.VALIDATE_KEY ->
                    iseoSdkManager.validateKey(MyValidationKeyCallback(),interactorDto!!.iseoSdkConfiguration)

            else -> return
        }
    }

    /**
     * Reports only SDK initialisation; the listener is read with !!, so it must still be set when
     * the SDK calls back.
     */
    private inner class MyInitSdkCallback : InitSdkCallback() {

        override fun onSdkInitialized() {

            interactorCallback!!.onSdkInitialized()
        }
    }


    private inner class MySearchKeyCallback : SearchKeyCallback() {

        override fun onScanStarted() {
            interactorCallback!!.onScanStarted()
        }

        override fun onKeyFound(keySN: String) {
            interactorCallback!!.onKeyFound(keySN)
        }

        /**
         * Disconnection is reported by both the search and the validation adapters to the same
         * listener method, so the listener receives it identically from either path.
         */
        override fun onKeyDisconnected() {
            interactorCallback!!.onKeyDisconnected()
        }

        override fun onBluetoothDisabled() {
            interactorCallback!!.onBluetoothDisabled()
        }

        override fun onBluetoothNotSupported() {
            interactorCallback!!.onBluetoothNotSupported()
        }

        override fun onBluetoothPermissionNotGranted() {
            interactorCallback!!.onBluetoothPermissionNotGranted()
        }

        override fun onLocationPermissionNotGranted() {
            interactorCallback!!.onLocationPermissionNotGranted()
        }

        override fun onGpsDisabled() {
            interactorCallback!!.onGpsDisabled()
        }
    }

    private inner class MyValidationKeyCallback : ValidationKeyCallback() {

        override fun onBluetoothDisabled() {
            interactorCallback!!.onBluetoothDisabled()
        }

        override fun onKeyOnBoot() {
            interactorCallback!!.onKeyOnBoot()
        }

        override fun onPollingStopped() {
            interactorCallback!!.onPollingStopped()
        }

        override fun onKeyDisconnected() {
            interactorCallback!!.onKeyDisconnected()
        }

        /**
         * The SDK's onAutonomousModeChange is forwarded under the listener's own name
         * onAutonomusModeChanges, with both arguments unchanged.
         */
        override fun onAutonomousModeChange(autonomousMode: Boolean, encoderId: Int) {
            interactorCallback!!.onAutonomusModeChanges(autonomousMode, encoderId)
        }

        override fun onStartUpdate() {
            interactorCallback!!.onStartUpdate()
        }

        override fun updateProgress(total: Int, progress: Int) {
            interactorCallback!!.updateProgress(total, progress)
        }

        override fun onUpdateCompleted() {
            interactorCallback!!.onUpdateCompleted()
        }

        /**
         * The SDK's onUpdateFirmwareRequested maps to the listener's differently named
         * onFirmwareUpdateRequested.
         */
        override fun onUpdateFirmwareRequested() {
            interactorCallback!!.onFirmwareUpdateRequested()
        }

        // Any firmware error code is reported as a generic validation error
        override fun onFirmwareUpdateError(firmErrorCode: FirmwareErrorCode) {
            interactorCallback!!.onFirmwareUpdateError(IseoValidationError.GENERIC)
        }

        /**
         * The SDK's ActivationPinRequestCallback is handed on exactly as received, leaving any
         * reply to the listener.
         */
        override fun onActivationPinRequested(activationPinRequestCallback: ActivationPinRequestCallback) {
            interactorCallback!!.onActivationPinRequested(activationPinRequestCallback)
        }

        override fun onValidationSuccess() {
            interactorCallback!!.onValidationSuccess()
        }

        override fun onValidationError(iseoValidationError: IseoValidationError) {
            interactorCallback!!.onValidationError(iseoValidationError)
        }

    }
}
