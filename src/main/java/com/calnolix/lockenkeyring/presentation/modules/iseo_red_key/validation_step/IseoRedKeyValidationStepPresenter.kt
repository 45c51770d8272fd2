/*
 * Runs one red key step for a cylinder: it finds the key with the ISEO SDK, validates it, then
 * sends the chosen LSA action and shows the result. retrieveSettings supplies the LSA address,
 * account and registration code. startSearch fetches and caches the atlas address if needed, then
 * starts a key search. KeyValidationCallback receives SDK events: a found key is validated, and a
 * change in autonomous mode queues executeRedKeyAction. That method sends the request through one
 * of three interactors, and LsaKeyOperationCallback stops search and polling and reports the
 * outcome. The sdkSearching and actionExecuted flags are shared by all three callbacks and decide
 * which events are acted on.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step

import android.os.Handler
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.ActivationPinRequestCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkConfiguration
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerCallback
import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManagerCommand
import com.calnolix.lockenkeyring.domain.dto.LsaRedKeyRequestDto
import com.calnolix.lockenkeyring.domain.dto.ValidateKeyDto
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateProgrammerEventsKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateReadEventsKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateResetKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor
import com.calnolix.lockenkeyring.domain.model.IseoAtlas
import com.calnolix.lockenkeyring.domain.model.IseoValidationError
import com.calnolix.lockenkeyring.domain.model.RedKeyOperationResult
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.RedKeyInteractionListener
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.ActionItem
import com.calnolix.lockenkeyring.util.PreferencesManager

/**
 * Iseo Red Key Operation Validotion Step
 */
class IseoRedKeyValidationStepPresenter(
        private val eventLogger: EventLogger,
        private val activity: BaseActivity,
        private val preferencesManager: PreferencesManager,
        private val getAtlasAddressInteractor: IseoGetAtlasAddressInteractor,
        private val keyValidationInteractor: IseoKeyValidationInteractor,
        private val createResetKeyInteractor: IseoCreateResetKeyInteractor,
        private val createReadEventsKeyInteractor: IseoCreateReadEventsKeyInteractor,
        private val createProgrammerEventsKeyInteractor: IseoCreateProgrammerEventsKeyInteractor
) : BasePresenter<IseoRedKeyValidationStepContract.View>(), IseoRedKeyValidationStepContract.Presenter {

    /**
     * One KeyValidationCallback instance is passed with every SDK command, including commands sent
     * from inside its own handlers (VALIDATE_KEY, SKIP_FW_UPDATE), so every SDK event reaches the
     * same handlers and the same presenter state.
     */
    private var iseoSdkManagerCallback: IseoSdkManagerCallback = KeyValidationCallback()
    /**
     * Set true by onScanStarted and cleared by a validation result or an LSA result; while it is
     * true, startSearchAux ignores further search requests.
     */
    private var sdkSearching = false
    /**
     * Reset when a search starts and set when the action is sent. Before that, autonomous-mode
     * changes queue the action and validation errors are shown; afterwards validation errors are
     * hidden and leaving autonomous mode prompts the user.
     */
    private var actionExecuted = false
    private var lsaAddress: String? = null
    private var account: String? = null
    private var keySerialName: String? = null
    /**
     * Cached from GetAtlasCallback and set to null when the lookup fails, so the next startSearch
     * asks the LSA again.
     */
    private var atlasAddress: String? = null
    private var registrationCode: String? = null
    /**
     * Last value reported by onAutonomusModeChanges; it goes into the action request and into the
     * failure text.
     */
    private var encoderId: Int? = null
    private var activityListener: RedKeyInteractionListener? = null
    /**
     * Created on the first autonomous-mode change; Handler() binds to the looper of the thread it
     * is created on.
     */
    private var actionHandler: Handler? = null
    /**
     * A single Runnable instance, so that removeCallbacks can find and cancel the one already
     * queued.
     */
    private val redKeyActionRunnable = Runnable { executeRedKeyAction() }

    /**
     * Sends INIT without waiting for it; onSdkInitialized later hides progress and enables the
     * search button.
     */
    override fun initSdk() {
        view?.showProgress()
        view?.showState(activity.getString(R.string.init_state))
        keyValidationInteractor.execute(
                ValidateKeyDto(
                        IseoSdkManagerCommand.INIT,
                        activity), iseoSdkManagerCallback)
    }

    /**
     * The listener stored here is dereferenced with !! by exitScreen and executeRedKeyAction, so
     * this must run before either of them. On the first call atlasAddress is null, so the LSA
     * lookup runs; later calls reuse the cached address.
     */
    override fun startSearch(activityListener: RedKeyInteractionListener) {
        view?.resetState()
        view?.showProgress()
        this.activityListener = activityListener
        if (atlasAddress != null) {
            startSearchAux()
        } else {
            getAtlasAddressFromLsa()
        }

    }

    /**
     * The queued action is cancelled first so it cannot send a request after teardown; then search
     * and polling are stopped.
     */
    override fun onDestroy() {
        actionHandler?.removeCallbacks(redKeyActionRunnable)
        keyValidationInteractor.execute(
                ValidateKeyDto(
                        IseoSdkManagerCommand.STOP_SEARCH),
                iseoSdkManagerCallback)
        keyValidationInteractor.execute(
                ValidateKeyDto(
                        IseoSdkManagerCommand.STOP_POLLING),
                iseoSdkManagerCallback)
    }

    override fun exitScreen() {
        activityListener!!.exitScreen()
    }

    /**
     * Both callers reach this only with atlasAddress set, which is why the !! holds.
     * registrationCode is passed as loaded and may be null.
     */
    private fun startSearchAux() {
        if (!sdkSearching) {
            actionExecuted = false
            view?.showState(activity.getString(R.string.init_state))
            view?.disableSearchButton()
            keyValidationInteractor.execute(
                    ValidateKeyDto(
                            iseoSdkManagerCommand = IseoSdkManagerCommand.SEARCH_KEY,
                            iseoSdkConfiguration = IseoSdkConfiguration(atlasAddress!!, registrationCode, true)), iseoSdkManagerCallback)
        }
    }

    private fun enableSearch() {
        view?.hideProgress()
        view?.enableSearchButton()
    }

    /**
     * Sends the same stop commands as stopSearchOnError but leaves the UI alone; the success
     * branch updates it.
     */
    private fun stopSearchOnSuccess() {
        keyValidationInteractor.execute(
                ValidateKeyDto(
                        IseoSdkManagerCommand.STOP_SEARCH),
                iseoSdkManagerCallback)
        keyValidationInteractor.execute(
                ValidateKeyDto(
                        IseoSdkManagerCommand.STOP_POLLING),
                iseoSdkManagerCallback)
    }

    /**
     * Shows progress and disables search after stopping; onPollingStopped re-enables the button if
     * the SDK reports that polling stopped.
     */
    private fun stopSearchOnError() {
        keyValidationInteractor.execute(
                ValidateKeyDto(
                        IseoSdkManagerCommand.STOP_SEARCH),
                iseoSdkManagerCallback)
        keyValidationInteractor.execute(
                ValidateKeyDto(
                        IseoSdkManagerCommand.STOP_POLLING),
                iseoSdkManagerCallback)
        view?.showProgress()
        view?.disableSearchButton()
    }

    /**
     * Uses the values loaded by retrieveSettings; if that has not run, both fields are sent as
     * null.
     */
    private fun getAtlasAddressFromLsa() {
        val dto = LsaRedKeyRequestDto()
        dto.lsaAddress = lsaAddress
        dto.lsaAccount = account
        getAtlasAddressInteractor.execute(dto, GetAtlasCallback())
    }

    /**
     * gateId stays unset when there is no current gate.
     */
    private fun executeRedKeyAction() {
        val dto = LsaRedKeyRequestDto()
        val currentGate = activityListener!!.currentGate
        if (currentGate != null) {
            dto.gateId = currentGate.id
        }
        dto.lsaAddress = lsaAddress
        dto.lsaAccount = account
        dto.encoderId = encoderId
        // Set before dispatch, so any mode change or validation error that arrives while the LSA
        // request is in flight counts as after the action. For an action not matched below,
        // nothing is sent, but the flag still blocks rescheduling until the next search.
        actionExecuted = true
        when (activityListener!!.currentAction) {
            ActionItem.RESET_CYLINDER ->
                createResetKeyInteractor.execute(dto, LsaKeyOperationCallback())
            ActionItem.READ_EVENTS ->
                createReadEventsKeyInteractor.execute(dto, LsaKeyOperationCallback())
            ActionItem.PROGRAM_CYLINDER ->
                createProgrammerEventsKeyInteractor.execute(dto, LsaKeyOperationCallback())
            else -> {
            }
        }
    }

    private inner class KeyValidationCallback : IseoSdkManagerCallback() {

        override fun onSdkInitialized() {
            view?.hideProgress()
            view?.enableSearchButton()
            view?.clearState()
        }

        override fun onScanStarted() {
            sdkSearching = true
        }

        /**
         * The name is kept for the success message, and validation is sent back through the same
         * callback.
         */
        override fun onKeyFound(keyName: String) {
            keySerialName = keyName
            keyValidationInteractor.execute(
                    ValidateKeyDto(
                            IseoSdkManagerCommand.VALIDATE_KEY), iseoSdkManagerCallback)
        }

        override fun onKeyOnBoot() {

        }

        /**
         * Each environment problem below re-enables search and asks the user to fix it;
         * sdkSearching is left unchanged.
         */
        override fun onBluetoothDisabled() {
            enableSearch()
            view?.askForEnableBluetooth()
        }

        override fun onBluetoothNotSupported() {
            enableSearch()
            view?.showBluetoothNotSupported()
        }

        override fun onGpsDisabled() {
            enableSearch()
            view?.askForEnableGps()
        }

        override fun onLocationPermissionNotGranted() {
            enableSearch()
            view?.askForLocationPermission()
        }

        override fun onBluetoothPermissionNotGranted() {
            enableSearch()
            view?.askForBluetoothPermission()
        }

        /**
         * Runs whenever the key's autonomous mode changes. Each call before the action runs queues
         * the LSA action 1000 ms later on this thread's looper, replacing any pending one, so it
         * is sent once per search. actionExecuted only turns true when
         * that delayed action runs, not when it is queued.
         */
        override fun onAutonomusModeChanges(autonomusMode: Boolean, encoderId: Int) {
            // Stored before the check, so a change reported after the action still updates the
            // encoderId shown in failure text.
            this@IseoRedKeyValidationStepPresenter.encoderId = encoderId
            if (!actionExecuted) {
                val handler = actionHandler ?: Handler().also { actionHandler = it }
                // For example, changes at 0 ms and 400 ms leave one run at 1400 ms.
                handler.removeCallbacks(redKeyActionRunnable)
                handler.postDelayed(redKeyActionRunnable, 1000)
            } else {
                // After the action, leaving autonomous mode shows the interaction alert and blanks
                // the state text; a validation result or an LSA result dismisses the alert.
                if (!autonomusMode) {
                    view?.showUserInteractionAlertForLsaOperation()
                    view?.showState("")
                }
            }
        }

        /**
         * Firmware updates are always skipped, which is why the update handlers below are empty.
         */
        override fun onFirmwareUpdateRequested() {
            //Skip FW update.
            keyValidationInteractor.execute(
                    ValidateKeyDto(
                            IseoSdkManagerCommand.SKIP_FW_UPDATE), iseoSdkManagerCallback)
        }

        override fun onFirmwareUpdateError(error: IseoValidationError) {
        }

        override fun onStartUpdate() {
        }

        override fun updateProgress(total: Int, progress: Int) {
        }

        override fun onUpdateCompleted() {
        }

        override fun onValidationSuccess() {
            sdkSearching = false
            view?.hideProgress()
            view?.dismissUserInteractionAlertForLsaOperation()
        }

        /**
         * Once the action has been sent, the error is not shown, because LsaKeyOperationCallback
         * reports the outcome.
         */
        override fun onValidationError(error: IseoValidationError) {
            sdkSearching = false
            view?.dismissUserInteractionAlertForLsaOperation()
            view?.hideProgress()
            stopSearchOnError()
            if (!actionExecuted) {
                view?.showError(error.getDescription(activity))
            }
        }

        override fun onPollingStopped() {
            view?.enableSearchButton()
            view?.hideProgress()
        }

        override fun onKeyDisconnected() {

        }

        override fun onActivationPinRequested(activationPinRequestCallback: ActivationPinRequestCallback) {

        }
    }

    private inner class LsaKeyOperationCallback : BaseRequestCallback<RedKeyOperationResult>() {

        /**
         * A null result changes nothing: the alert stays open and sdkSearching keeps its value.
         */
        override fun onSuccess(result: RedKeyOperationResult?) {
            if (result != null) {
                view?.dismissUserInteractionAlertForLsaOperation()
                sdkSearching = false
                if (result.success) {
                    stopSearchOnSuccess()
                    // keySerialName was set by onKeyFound and atlasAddress by the lookup before
                    // any action could be sent.
                    view?.showSuccess(keySerialName!!, atlasAddress!!)
                    view?.enableSearchButton()
                    view?.hideProgress()
                } else {
                    stopSearchOnError()
                    // For example, an error value of 7 with encoder 3 adds "\n(7- EncoderId:3)"
                    // after the standard message.
                    val error = "\n(${result.error}- EncoderId:$encoderId)"
                    view?.showError(activity.getString(R.string.standard_lsa_operation_error) + error)
                    view?.disableSearchButton()
                }
            }
        }

        /**
         * The search button stays disabled after a failure, whether the LSA sent a message or the
         * standard text is used.
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            sdkSearching = false
            view?.dismissUserInteractionAlertForLsaOperation()
            view?.hideProgress()
            stopSearchOnError()
            if (message != null) {
                view?.showError(message)
            } else {
                view?.showError(activity.getString(R.string.standard_lsa_operation_error))
            }
            view?.disableSearchButton()
        }

        /**
         * Unlike onFail, this does not hide progress; stopSearchOnError leaves progress showing
         * and the search button disabled.
         */
        override fun onNetworkConnectionError() {
            sdkSearching = false
            view?.dismissUserInteractionAlertForLsaOperation()
            stopSearchOnError()
            view?.showNetworkError()
        }
    }

    private inner class GetAtlasCallback : BaseAuthRequestCallback<IseoAtlas>() {

        /**
         * On a non-null result the search starts at once with the new address; a null result
         * counts as a failure and clears the cache.
         */
        override fun onSuccess(result: IseoAtlas?) {
            if (result != null) {
                atlasAddress = result.masterAtlasUrl
                startSearchAux()
            } else {
                atlasAddress = null
                view?.showError(activity.getString(R.string.lsa_standard_request_error))
            }
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            atlasAddress = null
            if (message != null) {
                view?.showError(message)
            } else {
                view?.showError(activity.getString(R.string.lsa_standard_request_error))
            }
        }

        /**
         * Only this path hides progress; on the failure paths the progress shown by startSearch
         * stays visible.
         */
        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }

        override fun onNetworkConnectionError() {
            view?.showNetworkError()
        }
    }

    /**
     * Must run before startSearch so that the LSA lookup and the search configuration have their
     * values; the UI is filled only when an LSA address is stored.
     */
    override fun retrieveSettings() {
        val iseoSettingsDto = preferencesManager.retrieveIseoSettings()
        lsaAddress = iseoSettingsDto.lsaAddress
        account = iseoSettingsDto.account
        registrationCode = iseoSettingsDto.registrationCode
        if(lsaAddress != null){
            view?.populateUI(lsaAddress!!)
        }
    }
}
