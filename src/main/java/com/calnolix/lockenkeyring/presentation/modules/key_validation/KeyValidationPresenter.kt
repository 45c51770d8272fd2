/*
 * Drives a key validation screen. It turns the view's search button into commands for the key
 * interactor (init, search, validate, keep alive, stop, skip firmware update) and reacts to the
 * SDK events that come back through one callback. Before validating, it gets an IseoAtlas in one
 * of two ways: with custom settings it uses the stored settings before scanning, and otherwise it
 * uses the found key's serial number after scanning. When that atlas asks for location saving, the
 * presenter first checks or accepts the privacy policy and gets the user's location. Progress is
 * kept in validationState and firmwareUpdateState, so a view that attaches again can replay a
 * finished result. The settings and atlas fields are shared by all callbacks and are cleared on
 * each switchSearch press.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation

import android.location.Location
import android.os.Handler
import android.util.Patterns
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.ActivationPinRequestCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkConfiguration
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerCommand
import com.calnolix.lockenkeyring.domain.dto.LsaRedKeyRequestDto
import com.calnolix.lockenkeyring.domain.dto.PrivacyPolicyDto
import com.calnolix.lockenkeyring.domain.dto.SendUserLocationDto
import com.calnolix.lockenkeyring.domain.dto.ValidateKeyDto
import com.calnolix.lockenkeyring.domain.interactor.impl.AcceptPrivacyPolicyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IsLatestPrivacyPolicyAcceptedInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.SendUserLocationInteractor
import com.calnolix.lockenkeyring.domain.model.IseoAtlas
import com.calnolix.lockenkeyring.domain.model.IseoValidationError
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.util.PreferencesManager
import com.calnolix.lockenkeyring.util.Util
import java.util.Locale

/**
 * Every view call goes through the nullable view, so callbacks that arrive after the view detaches
 * still update presenter state but draw nothing.
 */
class KeyValidationPresenter(private val eventLogger: EventLogger,
                             navigator: Navigator?,
                             private val activity: BaseActivity,
                             private val preferencesManager: PreferencesManager,
                             private val getAtlasAddressInteractor: IseoGetAtlasAddressInteractor,
                             private val keyValidationInteractor: IseoKeyValidationInteractor,
                             private val acceptPrivacyPolicyInteractor: AcceptPrivacyPolicyInteractor,
                             private val isLatestPrivacyPolicyAcceptedInteractor: IsLatestPrivacyPolicyAcceptedInteractor,
                             private val sendUserLocationInteractor: SendUserLocationInteractor) : BasePresenter<KeyValidationContract.View>(), KeyValidationContract.Presenter {

    companion object {
        /**
         * Delay in milliseconds passed to Handler.postDelayed, after which the
         * firmware-update-required dialog is hidden.
         */
        private const val TIME_TO_SKIP_FW_UPDATE: Long = 28000
        /**
         * Used as a prefix when the stored address fails Patterns.WEB_URL, or when only the atlas
         * accountServiceId is known. The request address is then this text followed by that value.
         */
        private const val BASE_SE_HOST_LSA = "https://federation.example/"
    }

    /**
     * goToSettingsScreen and goToAdvertisementsScreen assert this is non-null with !!.
     */
    override var navigator: Navigator? = navigator

    /**
     * Set on each switchSearch call. True fetches the atlas from stored settings before scanning;
     * false scans first and looks up the atlas by the found key's serial.
     */
    private var useCustomSettings: Boolean = false
    /**
     * When the fetched atlas requires saving the user location, guess mode blocks validation
     * through showValidationNotAllowedForClient.
     */
    private var guessMode: Boolean = false
    /**
     * Filled only by searchAndValidateKeyAfterLocationSave. onValidationError sends a location
     * report only when this is set.
     */
    private var userLocation: Location? = null
    /**
     * Serial of the last key found, used for the atlas lookup, the success message and the
     * location report.
     */
    private var keyName: String? = null
    /**
     * Held from onActivationPinRequested until the view returns a pin through sendActivationPin.
     * While it is null, an entered pin is dropped.
     */
    private var pinRequestCallback: ActivationPinRequestCallback? = null

    /**
     * The same instance goes with every interactor command, so all SDK events land in
     * KeyValidationCallback.
     */
    private var iseoSdkManagerCallback: IseoSdkManagerCallback = KeyValidationCallback()

    private var iseoAtlas: IseoAtlas? = null

    /**
     * These values are copied from stored settings by retrieveSettings and cleared by
     * resetSdkEnvVariables. When they are null, sendUserLocation and the privacy policy calls fall
     * back to the atlas values.
     */
    private var lsaAddressInput: String? = null
    private var lsaAccountInput: String? = null
    private var encoderId: Int? = null
    private var registrationCode: String? = null


    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, which is
     * where the delayed dialog hide runs.
     */
    private var hideUpdateFwDialogTask: Handler = Handler()
    /**
     * Kept in the presenter rather than the view, so checkFirmwareUpdateInProgress and
     * checkValidationInProgress can redraw after the view is recreated.
     */
    private var firmwareUpdateState: FirmwareUpdateState = FirmwareUpdateState()
    private var validationState: ValidationState = ValidationState()

    /**
     * Reloads the stored settings, then shows the stored address or, if none is stored, the
     * not-configured message.
     */
    override fun getLsaAddressToShow() {
        retrieveSettings()
        lsaAddressInput?.let {
            view?.populateUI(it)
        } ?: run {
            view?.showConfigurationNotSet()
        }
    }

    /**
     * Only overwrites the three settings fields; the cached atlas is left as it is.
     */
    override fun retrieveSettings() {
        val settings = preferencesManager.retrieveIseoSettings()
        lsaAddressInput = settings.lsaAddress
        lsaAccountInput = settings.account
        registrationCode = settings.registrationCode
    }

    override fun goToSettingsScreen(fragment: BaseFragment) {
        navigator!!.toIseoKeySettingsActivity(fragment, false)
    }

    override fun goToAdvertisementsScreen() {
        navigator!!.toAdvertisementsActivity()
    }

    /**
     * Stops any running scan when the screen goes away; the command still reports through the
     * shared callback.
     */
    override fun onDestroy() {
        keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.STOP_SEARCH), iseoSdkManagerCallback)
    }

    /**
     * The search button stays disabled until onSdkInitialized enables it again.
     */
    override fun initSdk() {
        view?.disableSearchButton()
        view?.showProgress()
        view?.showState(activity.getString(R.string.init_state))
        keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.INIT, activity), iseoSdkManagerCallback)
    }

    /**
     * One button both starts and stops a search, chosen by the validation state. Example: in
     * SDK_SEARCHING a press calls stopSearch, which returns to READY_TO_SEARCH. After SUCCESS or
     * ERROR, a press only moves to READY_TO_SEARCH, so the press after that starts a new search.
     * Any other state ignores the press.
     */
    override fun switchSearch(useCustomSettings: Boolean, guessMode: Boolean) {
        this.useCustomSettings = useCustomSettings
        this.guessMode = guessMode
        view?.resetState()
        // This runs before the branch, so every press, including a stop, drops the atlas and
        // settings of the previous attempt.
        resetSdkEnvVariables()
        when (validationState.state) {
            ValidationStateProgress.READY_TO_SEARCH -> {
                startSearchAux()
            }
            ValidationStateProgress.SDK_SEARCHING -> {
                stopSearch()
            }
            ValidationStateProgress.ERROR, ValidationStateProgress.SUCCESS -> {
                validationState.state = ValidationStateProgress.READY_TO_SEARCH
            }
            else -> {
            }
        }
    }

    /**
     * Sets READY_TO_SEARCH before sending STOP_SEARCH, so the next switchSearch press starts a
     * search. When called from switchSearch, the values logged here have already been cleared.
     */
    private fun stopSearch() {
        validationState.state = ValidationStateProgress.READY_TO_SEARCH
        eventLogger.logKeyEvent("black_key_validation_stop", null, iseoAtlas?.masterAtlasUrl, lsaAddressInput, lsaAccountInput, registrationCode)
        keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.STOP_SEARCH), iseoSdkManagerCallback)
    }

    private fun resetSdkEnvVariables() {
        iseoAtlas = null
        lsaAddressInput = null
        lsaAccountInput = null
        encoderId = null
        registrationCode = null
    }

    /**
     * With custom settings and no atlas, the stored address becomes an atlas request. Text
     * matching Patterns.WEB_URL is used unchanged; anything else gets BASE_SE_HOST_LSA prepended.
     * The lookup then continues to startSearch. An atlas that wants location saving goes through
     * the privacy policy check first, and any other case scans straight away.
     */
    private fun startSearchAux() {
        if (useCustomSettings && iseoAtlas == null) {
            retrieveSettings()
            if (lsaAddressInput == null) {
                view?.showConfigurationNotSet()
            } else {
                view?.populateUI(lsaAddressInput!!)
                val lsaRedKeyRequestDto = LsaRedKeyRequestDto()
                if (Patterns.WEB_URL.matcher(lsaAddressInput).matches()) {
                    lsaRedKeyRequestDto.lsaAddress = lsaAddressInput
                } else {
                    lsaRedKeyRequestDto.lsaAddress = BASE_SE_HOST_LSA + lsaAddressInput
                }
                lsaRedKeyRequestDto.lsaAccount = lsaAccountInput
                getAtlasAddressFromLsa(lsaRedKeyRequestDto)
            }
        } else if (iseoAtlas?.saveUserLocationInValidation == true) {
            checkLocationTermsAcceptedVersion()
        } else {
            startSearch()
        }
    }

    /**
     * Fallback after a failed atlas lookup, using the master atlas URL saved by the last
     * successful validation. If a scan is already running, the found key is validated at once.
     * Otherwise a new scan starts with that configuration, and the UI is locked the same way as in
     * startSearch.
     */
    private fun validateKeyWithLastVam() {
        val iseoSdkConfiguration = IseoSdkConfiguration(preferencesManager.getLastVamValidated(), registrationCode)
        if (validationState.state == ValidationStateProgress.SDK_SEARCHING) {
            view?.showState(activity.getString(R.string.validation_start_state))
            keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.VALIDATE_KEY, null, iseoSdkConfiguration), iseoSdkManagerCallback)
        } else {
            view?.showProgress()
            view?.disableCustomConfigButton()
            view?.disableSearchButton()
            view?.showState(activity.getString(R.string.init_state))
            validationState.state = ValidationStateProgress.SDK_SEARCHING
            keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.SEARCH_KEY, null, iseoSdkConfiguration), iseoSdkManagerCallback)
        }
    }

    /**
     * Sets SDK_SEARCHING before the command, so switchSearch treats the next press as a stop.
     * Without custom settings no configuration is passed, and the atlas is looked up once
     * onKeyFound supplies a serial.
     */
    private fun startSearch() {
        eventLogger.logKeyEvent("black_key_validation_start", null, iseoAtlas?.masterAtlasUrl, lsaAddressInput, lsaAccountInput, registrationCode)
        validationState.state = ValidationStateProgress.SDK_SEARCHING
        view?.showProgress()
        view?.disableCustomConfigButton()
        view?.disableSearchButton()
        view?.showState(activity.getString(R.string.init_state))
        var iseoSdkConfiguration: IseoSdkConfiguration? = null
        if (useCustomSettings) {
            // The !! needs getAtlasAddressFromLsa, or its offline branch, to have set iseoAtlas
            // before this call.
            iseoSdkConfiguration = IseoSdkConfiguration(iseoAtlas?.masterAtlasUrl!!, registrationCode)
        }
        keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.SEARCH_KEY, null, iseoSdkConfiguration), iseoSdkManagerCallback)
    }

    /**
     * An inner class, so the handlers read and write the presenter's fields. Handlers that abandon
     * the attempt set READY_TO_SEARCH, so the next press starts over.
     */
    private inner class KeyValidationCallback : IseoSdkManagerCallback() {

        override fun onSdkInitialized() {
            view?.hideProgress()
            view?.enableSearchButton()
            view?.clearState()
        }

        /**
         * A READY firmware state means scanKeyToUpdateFirmware started this scan, so the state
         * moves to IN_PROGRESS. With custom settings the atlas is already known: the key is
         * validated unless location saving is needed. Without custom settings the key is kept
         * alive while the atlas is looked up by its serial.
         */
        override fun onKeyFound(keySN: String) {
            keyName = keySN
            view?.disableSearchButton()
            if (firmwareUpdateState.state == FirmwareUpdateStateProgress.READY) {
                firmwareUpdateState.state = FirmwareUpdateStateProgress.IN_PROGRESS
                view?.showDownloadingFirmwareUpdate()
            }
            if (useCustomSettings) {
                if (iseoAtlas != null && iseoAtlas?.saveUserLocationInValidation == true
                        && firmwareUpdateState.state != FirmwareUpdateStateProgress.IN_PROGRESS) {
                    // KEEP_KEY_ALIVE holds the key while the asynchronous privacy policy and
                    // location steps run. searchAndValidateKeyAfterLocationSave then calls
                    // validateKey.
                    keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.KEEP_KEY_ALIVE), iseoSdkManagerCallback)
                    checkLocationTermsAcceptedVersion()
                } else {
                    validateKey()
                }
            } else {
                // GetAtlasCallback uses the lookup result to choose between validateKey, the
                // location steps or an error stop.
                keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.KEEP_KEY_ALIVE), iseoSdkManagerCallback)
                val iseoGetAtlasAddressDto = LsaRedKeyRequestDto()
                iseoGetAtlasAddressDto.keySerialNumber = keyName
                getAtlasAddressFromLsa(iseoGetAtlasAddressDto)
            }
        }

        /**
         * Each environment failure below returns to READY_TO_SEARCH, so the next press retries
         * from the start once the user has fixed the cause.
         */
        override fun onGpsDisabled() {
            validationState.state = ValidationStateProgress.READY_TO_SEARCH
            view?.resetState()
            view?.askForEnableGps()
        }

        override fun onLocationPermissionNotGranted() {
            validationState.state = ValidationStateProgress.READY_TO_SEARCH
            enableSearch()
            view?.resetState()
            view?.askForLocationPermission()
        }

        override fun onBluetoothPermissionNotGranted() {
            validationState.state = ValidationStateProgress.READY_TO_SEARCH
            enableSearch()
            view?.resetState()
            view?.askForBluetoothPermission()
        }

        /**
         * During a firmware-update scan the view gets its own message. Otherwise the button
         * becomes an enabled stop button, so switchSearch can stop the scan.
         */
        override fun onScanStarted() {
            if (firmwareUpdateState.state == FirmwareUpdateStateProgress.READY) {
                view?.showFirmwareUpdateStartScan()
            } else {
                view?.showState(activity.getString(R.string.searching_state))
                view?.setSearchButtonText(activity.getString(R.string.stop))
                view?.setSearchButtonColorAsStopped()
                view?.enableSearchButton()
            }

        }

        override fun onBluetoothDisabled() {
            validationState.state = ValidationStateProgress.READY_TO_SEARCH
            enableSearch()
            view?.resetState()
            view?.askForEnableBluetooth()
        }

        override fun onBluetoothNotSupported() {
            validationState.state = ValidationStateProgress.READY_TO_SEARCH
            enableSearch()
            view?.resetState()
            view?.showBluetoothNotSupported()
        }

        /**
         * Builds the message from the success string. With a key name the %s is filled in; without
         * one, the " %s" placeholder is removed. Without custom settings the atlas account is
         * appended with "/api" stripped, so an accountName of "shop/api" shows as "shop".
         */
        override fun onValidationSuccess() {
            validationState.state = ValidationStateProgress.SUCCESS
            eventLogger.logKeyEvent("black_key_validation_result", true, iseoAtlas?.masterAtlasUrl, lsaAddressInput, lsaAccountInput, registrationCode)
            val message = if (keyName != null) {
                String.format(activity.getString(R.string.validation_success_state), keyName)
            } else {
                activity.getString(R.string.validation_success_state).replace(" %s", "")
            }
            val newMessage = if (useCustomSettings) {
                "$message"
            } else {
                val accountName = iseoAtlas?.accountName?.replace("/api", "")
                message + String.format(activity.getString(R.string.validation_made_against), accountName ?: "")
            }
            validationState.state = ValidationStateProgress.SUCCESS
            validationState.message = newMessage
            view?.showSuccess(newMessage)
            // When the atlas asks for location saving, the progress stays shown until
            // SendUserLocationCallback finishes, and the report carries "SUCCESS" as its SDK
            // result.
            iseoAtlas?.let {
                if (it.saveUserLocationInValidation) {
                    sendUserLocation(newMessage = "SUCCESS")
                } else {
                    view?.hideProgress()
                    view?.enableSearchButton()
                }
            } ?: run {
                view?.hideProgress()
                view?.enableSearchButton()
            }
            // Saves the account and the master atlas URL for validateKeyWithLastVam. A null URL is
            // stored as an empty string, which GetAtlasCallback.onFail reads as nothing saved.
            iseoAtlas?.let {
                preferencesManager.setLastAccountValidated(it.accountName?.replace("/api", "") ?: "")
                preferencesManager.setLastVamValidated(it.masterAtlasUrl ?: "")
            }
        }

        /**
         * Stores the description first, so checkValidationInProgress can show it again. A location
         * report carrying the error's toString is sent only when the atlas wants location saving
         * and a location was obtained; otherwise the progress ends at once.
         */
        override fun onValidationError(validationError: IseoValidationError) {
            validationState.message = validationError.getDescription(activity)
            validationState.state = ValidationStateProgress.ERROR
            view?.showError(validationState.message)
            iseoAtlas?.let {
                if (it.saveUserLocationInValidation) {
                    userLocation?.let {
                        sendUserLocation(newMessage = validationError.toString())
                    } ?: run {
                        view?.hideProgress()
                        view?.enableSearchButton()
                    }
                } else {
                    view?.hideProgress()
                    view?.enableSearchButton()
                }
            } ?: run {
                view?.hideProgress()
                view?.enableSearchButton()
            }
        }

        override fun onFirmwareUpdateRequested() {
            eventLogger.logKeyEvent("firmware_update_required", null, iseoAtlas?.masterAtlasUrl, lsaAddressInput, lsaAccountInput, registrationCode)
            view?.showFirmwareUpdateRequired()
            // The view's dialog is hidden by the delayed task after TIME_TO_SKIP_FW_UPDATE,
            // whether or not the user has answered through scanKeyToUpdateFirmware or
            // skipFirmwareUpdate.
            hideUpdateFwDialogTask.postDelayed({ view?.hideFirmwareUpdateRequiredDialog() }, TIME_TO_SKIP_FW_UPDATE)
        }

        /**
         * IN_PROGRESS here also keeps onKeyFound from sending a location-saving atlas to the
         * privacy policy step.
         */
        override fun onStartUpdate() {
            eventLogger.logKeyEvent("firmware_update", null, iseoAtlas?.masterAtlasUrl, lsaAddressInput, lsaAccountInput, registrationCode)
            view?.showFirmwareUpdateStart()
            firmwareUpdateState.state = FirmwareUpdateStateProgress.IN_PROGRESS
            view?.showProgress()
            view?.disableSearchButton()
        }

        override fun onUpdateCompleted() {
            eventLogger.logKeyEvent("firmware_update_result", true, iseoAtlas?.masterAtlasUrl, lsaAddressInput, lsaAccountInput, registrationCode)
            if (view != null) {
                view?.resetState()
                view?.showFirmwareUpdateSuccess()
                firmwareUpdateState.state = FirmwareUpdateStateProgress.NO_STARTED
            } else {
                // With no view attached, checkFirmwareUpdateInProgress later reports it once and
                // resets it.
                firmwareUpdateState.state = FirmwareUpdateStateProgress.SUCCESS
            }
            // Runs in both branches, so after an update the next switchSearch press starts a fresh
            // search.
            validationState.state = ValidationStateProgress.READY_TO_SEARCH

        }

        /**
         * Cached so checkFirmwareUpdateInProgress can redraw the bar after the view returns.
         */
        override fun updateProgress(total: Int, progress: Int) {
            firmwareUpdateState.percentage = progress
            firmwareUpdateState.total = total
            view?.updateProgressDownload(total, progress)
        }

        /**
         * Mirrors onUpdateCompleted: ERROR is kept only when no view is attached, so
         * checkFirmwareUpdateInProgress can report it later. The validation state is not changed.
         */
        override fun onFirmwareUpdateError(validationError: IseoValidationError) {
            eventLogger.logKeyEvent("firmware_update_result", false, iseoAtlas?.masterAtlasUrl, lsaAddressInput, lsaAccountInput, registrationCode)
            if (view != null) {
                view?.resetState()
                view?.showFirmwareUpdateError()
                firmwareUpdateState.state = FirmwareUpdateStateProgress.NO_STARTED
            } else {
                firmwareUpdateState.state = FirmwareUpdateStateProgress.ERROR
            }
        }

        /**
         * The SDK waits on the given callback, and sendActivationPin passes it the pin typed in
         * the view.
         */
        override fun onActivationPinRequested(pinRequestCallback: ActivationPinRequestCallback) {
            this@KeyValidationPresenter.pinRequestCallback = pinRequestCallback
            view?.askForActivationPin()
        }

        override fun onKeyOnBoot() {
            view?.showKeyOnBoot()
        }

        /**
         * Stored as a validation error, so checkValidationInProgress replays it. The progress and
         * the button are left unchanged.
         */
        override fun onKeyDisconnected() {
            validationState.message = IseoValidationError.KEY_DISCONNECTED.getDescription(activity)
            validationState.state = ValidationStateProgress.ERROR
            view?.showError(validationState.message)
        }

        /**
         * This screen does nothing on these two events.
         */
        override fun onPollingStopped() {}

        override fun onAutonomusModeChanges(autonomusMode: Boolean, encoderId: Int) {}

    }

    /**
     * Starts a scan with the current atlas and sets READY. onScanStarted and onKeyFound then treat
     * the next key as a firmware update target. The !! needs iseoAtlas to be set.
     */
    override fun scanKeyToUpdateFirmware() {
        val iseoSdkConfiguration = IseoSdkConfiguration(iseoAtlas?.masterAtlasUrl!!, registrationCode)
        keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.SEARCH_KEY, null, iseoSdkConfiguration), iseoSdkManagerCallback)
        firmwareUpdateState.state = FirmwareUpdateStateProgress.READY
    }

    /**
     * With NO_STARTED, the next onKeyFound follows the normal validation path.
     */
    override fun skipFirmwareUpdate() {
        firmwareUpdateState.state = FirmwareUpdateStateProgress.NO_STARTED
        keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.SKIP_FW_UPDATE), iseoSdkManagerCallback)
    }

    private fun enableSearch() {
        view?.hideProgress()
        view?.clearState()
        view?.enableSearchButton()
    }

    private fun getAtlasAddressFromLsa(lsaRedKeyRequestDto: LsaRedKeyRequestDto) {
        if (Util.isNetworkAvailable(activity)) {
            view?.showProgress()
            view?.disableSearchButton()
            view?.disableCustomConfigButton()
            view?.showState(activity.getString(R.string.init_state))
            getAtlasAddressInteractor.execute(lsaRedKeyRequestDto, GetAtlasCallback())
        } else {
            // Without network, continue against a local atlas address
            iseoAtlas = IseoAtlas()
            iseoAtlas?.masterAtlasUrl = "http://localhost"
            if (useCustomSettings) {
                startSearch()
            } else {
                validateKey()
            }
        }
    }

    private inner class GetAtlasCallback : BaseAuthRequestCallback<IseoAtlas>() {
        override fun onSessionExpired() {
            view?.resetState()
            view?.showSessionExpired()
        }

        override fun onNetworkConnectionError() {
            view?.resetState()
            view?.showNetworkError()
        }

        /**
         * A location-saving atlas in guess mode is refused. Otherwise custom settings start the
         * scan, since this lookup ran before any scan. The default path, reached after onKeyFound,
         * either goes through the privacy policy and location steps or validates directly. A null
         * result stops the scan as an error.
         */
        override fun onSuccess(result: IseoAtlas?) {
            view?.hideProgress()
            if (result != null) {
                iseoAtlas = result
                if (iseoAtlas!!.saveUserLocationInValidation && guessMode) {
                    view?.resetState()
                    view?.showValidationNotAllowedForClient()
                } else {
                    if (useCustomSettings) {
                        startSearch()
                    } else {
                        if (iseoAtlas!!.saveUserLocationInValidation) {
                            checkLocationTermsAcceptedVersion()
                        } else {
                            validateKey()
                        }
                    }
                }

            } else {
                stopSearchOnError()
                iseoAtlas = null
                view?.showError(activity.getString(R.string.lsa_standard_request_error))
                view?.enableSearchButton()
            }
        }

        /**
         * In the default path, a 204 is reported as key not found. Any other failure falls back to
         * the last validated master atlas URL if one was saved; otherwise the server message or a
         * generic error is shown and the scan stops. Example: default path, errorCode 500, saved
         * URL present: the state is still SDK_SEARCHING, so validateKeyWithLastVam validates the
         * found key at once.
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            iseoAtlas = null
            view?.resetState()
            if (errorCode == 204 && !useCustomSettings) {
                view?.showError(activity.getString(R.string.key_validator_key_not_found))
                stopSearchOnError()
            } else {
                if (preferencesManager.getLastVamValidated() != "") {
                    view?.resetState()
                    validateKeyWithLastVam()
                } else {
                    message?.let {
                        view?.showError(it)
                        stopSearchOnError()
                    } ?: run {
                        view?.showError(activity.getString(R.string.lsa_standard_request_error))
                        stopSearchOnError()
                    }
                }
            }
            // Runs on every branch, the fallback included.
            view?.enableSearchButton()
        }
    }

    /**
     * Custom settings pass no configuration, because the scan that found the key already had one.
     * The default path passes the atlas URL that was just looked up.
     */
    private fun validateKey() {
        view?.showState(activity.getString(R.string.validation_start_state))
        val iseoSdkConfiguration = if (useCustomSettings) {
            null
        } else {
            IseoSdkConfiguration(iseoAtlas?.masterAtlasUrl!!, registrationCode)
        }
        keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.VALIDATE_KEY, null, iseoSdkConfiguration), iseoSdkManagerCallback)
    }

    /**
     * Sets ERROR rather than READY_TO_SEARCH, so the next switchSearch press only re-arms the
     * state and the press after that searches.
     */
    private fun stopSearchOnError() {
        validationState.state = ValidationStateProgress.ERROR
        keyValidationInteractor.execute(ValidateKeyDto(IseoSdkManagerCommand.STOP_SEARCH), iseoSdkManagerCallback)
    }

    override fun sendActivationPin(pin: String) {
        pinRequestCallback?.onActivationPinEntered(pin)
    }

    /**
     * Called when the view returns. Only SUCCESS and ERROR are redrawn; a running search adds
     * nothing.
     */
    override fun checkValidationInProgress() {
        when {
            validationState.state == ValidationStateProgress.SUCCESS -> {
                view?.showSuccess(validationState.message)
                view?.hideProgress()
                view?.enableSearchButton()
            }
            validationState.state == ValidationStateProgress.ERROR -> {
                view?.hideProgress()
                view?.enableSearchButton()
                view?.showError(validationState.message)
            }
        }
    }

    /**
     * IN_PROGRESS redraws the last reported progress. SUCCESS and ERROR are shown once and then
     * set back to NO_STARTED, so a second call shows nothing.
     */
    override fun checkFirmwareUpdateInProgress() {
        when (firmwareUpdateState.state) {
            FirmwareUpdateStateProgress.IN_PROGRESS -> {
                view?.updateProgressDownload(firmwareUpdateState.total, firmwareUpdateState.percentage)
            }
            FirmwareUpdateStateProgress.SUCCESS -> {
                view?.showFirmwareUpdateSuccess()
                view?.resetState()
                firmwareUpdateState.state = FirmwareUpdateStateProgress.NO_STARTED
            }
            FirmwareUpdateStateProgress.ERROR -> {
                view?.showFirmwareUpdateError()
                view?.resetState()
                firmwareUpdateState.state = FirmwareUpdateStateProgress.NO_STARTED
            }
            else -> {
            }
        }
    }

    /**
     * Called once the view has a location after the privacy policy step; it ends with validateKey.
     */
    override fun searchAndValidateKeyAfterLocationSave(location: Location) {
        userLocation = location
        validateKey()
    }

    /**
     * Typed settings take precedence. Otherwise the address is BASE_SE_HOST_LSA plus the atlas
     * accountServiceId and the account is the atlas accountACC, both of which need iseoAtlas to be
     * non-null. The callback ends the progress in every outcome.
     */
    private fun sendUserLocation(newMessage: String) {
        val sendUserLocationDto = SendUserLocationDto()
        sendUserLocationDto.lsaAddress = lsaAddressInput ?: (BASE_SE_HOST_LSA + iseoAtlas!!.accountServiceId)
        sendUserLocationDto.lsaAccount = lsaAccountInput ?: iseoAtlas!!.accountACC
        sendUserLocationDto.keySN = keyName
        sendUserLocationDto.longitude = userLocation?.longitude
        sendUserLocationDto.latitude = userLocation?.latitude
        sendUserLocationDto.sdkResult = newMessage
        sendUserLocationInteractor.execute(sendUserLocationDto, SendUserLocationCallback())
    }

    private inner class SendUserLocationCallback : BaseAuthRequestCallback<Boolean>() {

        override fun onSuccess(result: Boolean?) {
            view?.hideProgress()
            view?.enableSearchButton()
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            view?.hideProgress()
            view?.enableSearchButton()
            message?.let {
                view?.showError(it)
            } ?: run {
                view?.showError(messageRes = R.string.standard_request_error)
            }
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.enableSearchButton()
            view?.showNetworkError()
        }

        /**
         * Unlike the other outcomes, a session expiry resets the view state rather than only
         * hiding the progress.
         */
        override fun onSessionExpired() {
            view?.resetState()
            view?.enableSearchButton()
            view?.showSessionExpired()
        }
    }

    /**
     * Asks whether the latest privacy policy for this account, in the device language, was
     * accepted. The address and account follow the same fallback as sendUserLocation.
     */
    private fun checkLocationTermsAcceptedVersion() {
        val privacyPolicyDto = PrivacyPolicyDto()
        privacyPolicyDto.lsaAddress = lsaAddressInput ?: (BASE_SE_HOST_LSA + iseoAtlas!!.accountServiceId)
        privacyPolicyDto.lsaAccount = lsaAccountInput ?: iseoAtlas!!.accountACC
        privacyPolicyDto.language = Locale.getDefault().language
        isLatestPrivacyPolicyAcceptedInteractor.execute(privacyPolicyDto, IsLatestPrivacyPolicyAcceptedCallback())
    }

    private inner class IsLatestPrivacyPolicyAcceptedCallback : BaseAuthRequestCallback<Boolean>() {
        override fun onSuccess(result: Boolean?) {
            // && binds tighter than ||, so this branch runs when the result is null, or when there
            // is neither a typed address nor an atlas service id to build an address from.
            if (result == null || lsaAddressInput == null && iseoAtlas!!.accountServiceId == null) {
                stopSearch()
                view?.let { v ->
                    v.showError(messageRes = R.string.lsa_configuration_error)
                    v.hideProgress()
                    v.enableSearchButton()
                }
            } else if (result) {
                // Accepted: the view fetches a location and then calls
                // searchAndValidateKeyAfterLocationSave.
                view?.getUserLocation()
            } else {
                var privacyPolicyUrl = lsaAddressInput ?: (BASE_SE_HOST_LSA + iseoAtlas!!.accountServiceId)
                privacyPolicyUrl += "/PrivacyPolicy-getLatest.go?lang=" + Locale.getDefault().language
                val accountACC = lsaAccountInput ?: iseoAtlas!!.accountACC
                if (accountACC != null) {
                    privacyPolicyUrl += "&ACC=$accountACC"
                }
                view?.askForKeepLocationPermission(privacyPolicyUrl)
            }
        }

        /**
         * Every failure of the check stops the scan with ERROR, resets the view and shows the
         * server message or a generic error.
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            stopSearchOnError()
            view?.resetState()
            message?.let {
                view?.showError(it)
            } ?: run {
                view?.showError(messageRes = R.string.standard_request_error)
            }
        }

        override fun onNetworkConnectionError() {
            stopSearchOnError()
            view?.resetState()
            view?.showNetworkError()
        }

        override fun onSessionExpired() {
            stopSearchOnError()
            view?.resetState()
            view?.showSessionExpired()
        }
    }

    /**
     * Records acceptance using the same address, account and language rules as
     * checkLocationTermsAcceptedVersion.
     */
    override fun acceptPrivacyPolicy() {
        val privacyPolicyDto = PrivacyPolicyDto()
        privacyPolicyDto.lsaAddress = lsaAddressInput ?: (BASE_SE_HOST_LSA + iseoAtlas!!.accountServiceId)
        privacyPolicyDto.lsaAccount = lsaAccountInput ?: iseoAtlas!!.accountACC
        privacyPolicyDto.language = Locale.getDefault().language
        acceptPrivacyPolicyInteractor.execute(privacyPolicyDto, AcceptPrivacyPolicyCallback())
    }

    private inner class AcceptPrivacyPolicyCallback : BaseAuthRequestCallback<Boolean>() {
        /**
         * The Boolean result is not read; any success moves on to fetching the location.
         */
        override fun onSuccess(result: Boolean?) {
            view?.getUserLocation()
        }

        /**
         * Failures are handled the same way as in IsLatestPrivacyPolicyAcceptedCallback: the scan
         * stops with ERROR and the view is reset.
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            stopSearchOnError()
            view?.resetState()
            message?.let {
                view?.showError(it)
            } ?: run {
                view?.showError(messageRes = R.string.standard_request_error)
            }
        }

        override fun onNetworkConnectionError() {
            stopSearchOnError()
            view?.resetState()
            view?.showNetworkError()
        }

        override fun onSessionExpired() {
            stopSearchOnError()
            view?.resetState()
            view?.showSessionExpired()
        }
    }
}
