/*
 * Runs a key mission from the mission screen. A switch action either stops a running flow or
 * starts one: it looks up the Atlas address from LSA once if none is cached, then asks the key SDK
 * to search for a key. A found key is kept alive while a start or finalize request goes to LSA
 * with the scanned serial, and a true reply triggers key validation. Validation success, or a
 * suspended-key error, shows success, sends an acknowledgement and clears the uncompleted-mission
 * marker. The three inner callbacks share the mutable fields, and retrieveSettings must run before
 * switchProcess or the flow stops at "configuration not set".
 */
package com.calnolix.lockenkeyring.presentation.modules.missions

import android.content.Intent
import android.os.Bundle
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.ActivationPinRequestCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkConfiguration
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerCommand
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.LsaMissionRequestDto
import com.calnolix.lockenkeyring.domain.dto.LsaRedKeyRequestDto
import com.calnolix.lockenkeyring.domain.dto.ValidateKeyDto
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoFinalizeMissionInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionSuccessAckInteractor
import com.calnolix.lockenkeyring.domain.model.IseoAtlas
import com.calnolix.lockenkeyring.domain.model.IseoValidationError
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsActivity
import com.calnolix.lockenkeyring.util.PreferencesManager
import timber.log.Timber

/**
 * All SDK and LSA callbacks are inner classes, so they read and write this presenter's fields and
 * view directly.
 */
class MissionsPresenter(
    private val eventLogger: EventLogger,
    private val activity: BaseActivity,
    private val preferencesManager: PreferencesManager,
    private val getAtlasAddressInteractor: IseoGetAtlasAddressInteractor,
    private val sendMissionInteractor: IseoSendMissionInteractor,
    private val finalizeMissionInteractor: IseoFinalizeMissionInteractor,
    private val sendMissionSuccessAckInteractor: IseoSendMissionSuccessAckInteractor,
    private val keyValidationInteractor: IseoKeyValidationInteractor,
) : BasePresenter<MissionsContract.View>(), MissionsContract.Presenter {

    /**
     * Null until the first switchProcess; a null type makes requestMissionToLsa send nothing.
     */
    private var missionType: MissionType? = null
    /**
     * Empty input is stored as null, so LSA requests carry null rather than an empty code.
     */
    private var missionCode: String? = null
    private var userCode: String? = null
    /**
     * This field and the two below it are filled only by retrieveSettings.
     */
    private var lsaAddress: String? = null
    private var account: String? = null
    private var registrationCode: String? = null
    /**
     * True from findKey until stopProcess or a permission or hardware callback resets it;
     * switchProcess uses it to decide between starting and stopping.
     */
    private var isStarted = false
    /**
     * Cached after a successful lookup so later starts skip the LSA call; set back to null on a
     * failed or empty lookup so the next start retries.
     */
    private var atlasAddress: String? = null
    /**
     * Set in onKeyFound; the later non-null assertions in onValidationSuccess and
     * LsaMissionOperationCallback assume a key was found first.
     */
    private var keySerialFromScan: String? = null
    /**
     * When true, onValidationSuccess logs the event but skips success handling and stopProcess.
     */
    private var firmwareUpdateRequired = false

    /**
     * One callback instance is passed with every SDK command, so all SDK events for this screen
     * arrive in KeyValidationCallback.
     */
    private var iseoSdkManagerCallback: IseoSdkManagerCallback = KeyValidationCallback()

    /**
     * On INIT the SDK answers through onSdkInitialized, which enables the action button.
     */
    override fun initSdk() {
        val iseoSdkDto = ValidateKeyDto(
            IseoSdkManagerCommand.INIT,
            activity = activity
        )

        keyValidationInteractor.execute(iseoSdkDto, iseoSdkManagerCallback)
    }

    /**
     * Example: not started, START, missionCode "" leads to a mission number error with the button
     * re-enabled; FINALIZE with "" goes on to the key search.
     */
    override fun switchProcess(
        missionType: MissionType?,
        missionCode: String,
        userCode: String
    ) {
        if (lsaAddress == null) {
            view?.showConfigurationNotSet()
        } else {
            this.missionType = missionType
            this.missionCode = missionCode.ifEmpty { null }
            this.userCode = userCode.ifEmpty { null }

            // Disabled before any branch runs, so it stays off until a branch below or a later
            // callback turns it back on.
            view?.setMissionActionButtonEnabled(false)

            if (!isStarted) {
                if (missionType != MissionType.FINALIZE && missionCode.isEmpty()) {
                    view?.setMissionNumberError()
                    view?.setMissionActionButtonEnabled(true)
                } else {
                    if (atlasAddress != null) {
                        findKey()
                    } else {
                        getAtlasAddressFromLsa()
                    }
                }

            } else {
                // When a run is active, the same action stops it.
                stopProcess()
                view?.scrollUpView()
            }
        }
    }

    /**
     * Sends STOP_SEARCH so the SDK search does not outlive the screen.
     */
    override fun onDestroy() {
        stopProcess()
    }

    /**
     * Overwrites all three connection fields each time, so settings changed on the settings screen
     * apply from the next call.
     */
    override fun retrieveSettings() {
        val iseoSettingsDto = preferencesManager.retrieveIseoSettings()
        lsaAddress = iseoSettingsDto.lsaAddress
        account = iseoSettingsDto.account
        registrationCode = iseoSettingsDto.registrationCode
    }

    /**
     * Sends STOP_SEARCH whatever the current state and restores the idle view; it is used for user
     * stops, LSA failures and finished validations alike.
     */
    private fun stopProcess() {
        val iseoSdkDto = ValidateKeyDto(iseoSdkManagerCommand = IseoSdkManagerCommand.STOP_SEARCH)
        keyValidationInteractor.execute(iseoSdkDto, iseoSdkManagerCallback)

        isStarted = false

        view?.resetView()
        view?.setActionButtonLabel(IseoKeyMissionState.STOPPED)
        view?.setMissionActionButtonEnabled(true)
        view?.setMissionSelectorButtonEnabled(true)
    }

    private fun findKey() {
        // Both callers set or check atlasAddress before this runs: switchProcess checks it and
        // GetAtlasCallback assigns it just before the call.
        val configuration = IseoSdkConfiguration(atlasAddress!!, registrationCode)

        val iseoSdkDto = ValidateKeyDto(
            iseoSdkManagerCommand = IseoSdkManagerCommand.SEARCH_KEY,
            iseoSdkConfiguration = configuration
        )
        keyValidationInteractor.execute(iseoSdkDto, iseoSdkManagerCallback)

        isStarted = true

        view?.scrollDownView()
        view?.setMissionSelectorButtonEnabled(false)
        view?.setActionButtonLabel(IseoKeyMissionState.STARTED)

        view?.enableInputFields(false)
        view?.setFindKeyInProgress()
    }

    /**
     * The request is built from the serial stored in onKeyFound; START adds the mission and user
     * codes, while FINALIZE sends only serial, address, account and language.
     */
    private fun requestMissionToLsa() {
        val lsaMissionRequestDto = LsaMissionRequestDto().apply {
            keySerial = keySerialFromScan
            lsaAddress = this@MissionsPresenter.lsaAddress
            account = this@MissionsPresenter.account
            language = ApiUtil.getCurrentLocale(activity)?.language
        }

        when (missionType) {
            MissionType.START -> {
                lsaMissionRequestDto.missionCode = missionCode
                lsaMissionRequestDto.userCode = userCode
                sendMissionInteractor.execute(
                    lsaMissionRequestDto,
                    LsaMissionOperationCallback()
                )
            }
            MissionType.FINALIZE -> finalizeMissionInteractor.execute(
                lsaMissionRequestDto,
                LsaMissionOperationCallback()
            )
            else -> {}
        }
    }

    /**
     * The result arrives as onValidationSuccess or onValidationError on the shared callback.
     */
    override fun validateKey() {
        val iseoSdkDto = ValidateKeyDto(IseoSdkManagerCommand.VALIDATE_KEY)
        keyValidationInteractor.execute(iseoSdkDto, iseoSdkManagerCallback)
    }

    /**
     * Uses the stored LSA address and account; the reply is handled by GetAtlasCallback.
     */
    private fun getAtlasAddressFromLsa() {
        val lsaRedKeyRequestDto = LsaRedKeyRequestDto().apply {
            lsaAddress = this@MissionsPresenter.lsaAddress
            lsaAccount = account
        }
        getAtlasAddressInteractor.execute(lsaRedKeyRequestDto, GetAtlasCallback())
    }

    /**
     * Opens the settings screen with programming-key mode off.
     */
    override fun goToSettingsScreen() {
        val bundle = Bundle()
        bundle.putBoolean(
            "isProgrammingKeyMode",
            false
        )

        val intent = Intent(activity, IseoKeySettingsActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    /**
     * Carries the same identifying fields as the mission request; its result is only logged and
     * never changes the view or state.
     */
    private fun sendMissionSuccessAck() {
        val lsaMissionRequestDto = LsaMissionRequestDto().apply {
            keySerial = keySerialFromScan
            lsaAddress = this@MissionsPresenter.lsaAddress
            account = this@MissionsPresenter.account
            language = ApiUtil.getCurrentLocale(activity)?.language
        }

        sendMissionSuccessAckInteractor.execute(
            lsaMissionRequestDto,
            object : BaseRequestCallback<Boolean>() {
                override fun onSuccess(result: Boolean?) {
                    Timber.d("sendMissionSuccessAck success")
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    Timber.d("sendMissionSuccessAck failure")
                }

                override fun onNetworkConnectionError() {
                    Timber.d("sendMissionSuccessAck onNetworkConnectionError")
                }
            }
        )
    }

    /**
     * Maps SDK events to view updates and drives the next step after a key is found or validated.
     */
    private inner class KeyValidationCallback : IseoSdkManagerCallback() {

        override fun onSdkInitialized() {
            view?.setMissionActionButtonEnabled(true)
        }

        override fun onScanStarted() {
            view?.setMissionActionButtonEnabled(true)
        }

        /**
         * The serial is stored before requestMissionToLsa because that method reads it into the
         * request; KEEP_KEY_ALIVE goes out before the network call starts.
         */
        override fun onKeyFound(keySN: String) {
            view?.setMissionActionButtonEnabled(false)

            keySerialFromScan = keySN
            view?.setKeyFound()
            view?.setRequestingMissionState()

            val keepAliveDto = ValidateKeyDto(IseoSdkManagerCommand.KEEP_KEY_ALIVE)
            keyValidationInteractor.execute(keepAliveDto, iseoSdkManagerCallback)

            requestMissionToLsa()
        }

        /**
         * This and the next three handlers clear isStarted without sending STOP_SEARCH, re-enable
         * both buttons and prompt the user to fix the cause.
         */
        override fun onGpsDisabled() {
            isStarted = false

            view?.setMissionSelectorButtonEnabled(true)
            view?.setMissionActionButtonEnabled(true)
            view?.resetView()
            view?.askForEnableGps()
        }

        override fun onLocationPermissionNotGranted() {
            isStarted = false

            view?.setMissionSelectorButtonEnabled(true)
            view?.setMissionActionButtonEnabled(true)
            view?.resetView()
            view?.askForLocationPermission()
        }

        override fun onBluetoothPermissionNotGranted() {
            isStarted = false

            view?.setMissionSelectorButtonEnabled(true)
            view?.setMissionActionButtonEnabled(true)
            view?.resetView()
            view?.askForBluetoothPermission()
        }

        override fun onBluetoothDisabled() {
            isStarted = false

            view?.setMissionSelectorButtonEnabled(true)
            view?.setMissionActionButtonEnabled(true)
            view?.resetView()
            view?.askForEnableBluetooth()
        }

        override fun onBluetoothNotSupported() {
            isStarted = false

            view?.resetView()

            view?.setMissionSelectorButtonEnabled(true)
            view?.setMissionActionButtonEnabled(true)
            view?.showBluetoothNotSupported()
        }

        /**
         * The event is logged before the isStarted check, so it is recorded even if the run was
         * stopped meanwhile; the assertions require settings loaded and a scanned key.
         */
        override fun onValidationSuccess() {
            eventLogger.logMissionEvent(
                if (missionType == MissionType.FINALIZE) {
                    "return_mission_request"
                } else {
                    "start_mission_request"
                },
                true,
                missionCode,
                userCode,
                lsaAddress!!,
                account,
                keySerialFromScan!!
            )

            // If the user stopped the run before validation finished, no success is shown and the
            // marker is left as it is.
            if (isStarted && !firmwareUpdateRequired) {
                showMissionOperationSuccess()
                sendMissionSuccessAck()

                // Clears the marker set by LsaMissionOperationCallback once the key holds the
                // mission.
                preferencesManager.setMissionAsUncompleted(null)

                stopProcess()
            }
        }

        override fun onValidationError(error: IseoValidationError) {
            // A suspended logical key is treated as a completed mission operation
            if (error == IseoValidationError.LOGICAL_KEY_SUSPENDED_ERROR) {
                showMissionOperationSuccess()
                sendMissionSuccessAck()

                preferencesManager.setMissionAsUncompleted(null)
            } else {
                // Any other error shows its localized description; both branches end the run
                // through stopProcess.
                view?.showError(error.getDescription(activity))
            }

            stopProcess()
        }

        /**
         * Firmware, boot, polling, activation PIN and autonomous-mode events have no effect in
         * this flow.
         */
        override fun onStartUpdate() {

        }

        override fun onFirmwareUpdateRequested() {
            // Declines any requested firmware update so the mission can go on.
            val keepAliveDto = ValidateKeyDto(IseoSdkManagerCommand.SKIP_FW_UPDATE)
            keyValidationInteractor.execute(keepAliveDto, iseoSdkManagerCallback)
        }

        override fun updateProgress(total: Int, progress: Int) {

        }

        override fun onKeyDisconnected() {
        }

        override fun onFirmwareUpdateError(error: IseoValidationError) {
        }

        override fun onKeyOnBoot() {
        }

        override fun onUpdateCompleted() {
        }

        override fun onPollingStopped() {
        }

        override fun onActivationPinRequested(activationPinRequestCallback: ActivationPinRequestCallback) {
        }

        override fun onAutonomusModeChanges(autonomusMode: Boolean, encoderId: Int) {

        }

    }

    /**
     * Picks the returned or started message from missionType; any type other than FINALIZE counts
     * as a start.
     */
    private fun showMissionOperationSuccess() {
        view?.resetView()

        if (missionType == MissionType.FINALIZE) {
            view?.showSuccess(messageRes = R.string.mission_successfully_returned)
        } else {
            view?.showSuccess(messageRes = R.string.mission_successfully_started)
        }
    }

    /**
     * Handles the Atlas lookup started by getAtlasAddressFromLsa; only a non-null result moves on
     * to the key search.
     */
    private inner class GetAtlasCallback : BaseAuthRequestCallback<IseoAtlas>() {

        override fun onSuccess(result: IseoAtlas?) {
            if (result != null) {
                atlasAddress = result.masterAtlasUrl
                findKey()
            } else {
                // A null result is treated like a failed request: the cache is cleared and the
                // button re-enabled.
                atlasAddress = null
                view?.setMissionActionButtonEnabled(true)
                view?.showError(activity.getString(R.string.lsa_standard_request_error))
            }
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            atlasAddress = null
            view?.setMissionActionButtonEnabled(true)
            if (message != null) {
                view?.showError(message)
            } else {
                view?.showError(activity.getString(R.string.lsa_standard_request_error))
            }
        }

        /**
         * Network and session errors leave any cached address unchanged and only re-enable the
         * button.
         */
        override fun onNetworkConnectionError() {
            view?.setMissionActionButtonEnabled(true)
            view?.showNetworkError()
        }

        override fun onSessionExpired() {
            view?.setMissionActionButtonEnabled(true)
            view?.showSessionExpired()
        }

    }

    /**
     * Handles the start or finalize reply from LSA; true moves on to key validation, false ends
     * the run.
     */
    private inner class LsaMissionOperationCallback : BaseRequestCallback<Boolean>() {

        override fun onSuccess(result: Boolean?) {
            // A null result does nothing, so the view stays in the requesting state.
            if (result != null) {
                if (result) {
                    view?.setMissionRequestSuccess()
                    view?.setSyncKeyInProgress()

                    validateKey()

                    // Records the scanned serial as holding an unfinished mission until validation
                    // success or a suspended-key error clears it.
                    preferencesManager.setMissionAsUncompleted(keySerialFromScan!!)
                } else {
                    stopProcess()
                    view?.showError(activity.getString(R.string.lsa_standard_request_error))
                }
            }
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            stopProcess()
            if (message != null) {
                view?.showError(message)
            } else {
                view?.showError(activity.getString(R.string.standard_request_error))
            }
        }

        /**
         * Unlike onFail, this does not call stopProcess, so isStarted stays true and the search is
         * not stopped.
         */
        override fun onNetworkConnectionError() {
            view?.showNetworkError()
        }

    }

}
