/*
 * Presenter for the step that lists gates: getGates reads the stored settings, builds a request
 * whose operation flag depends on the current action, and runs the interactor with a callback that
 * reports back asynchronously. On success the callback shows the gates, reselects the gate chosen
 * earlier when its id is still present, and logs the outcome. On failure it logs the outcome,
 * shows an error and steps back. goToNextScreen moves on only once a gate has been selected.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.domain.dto.LsaRedKeyRequestDto
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetGatesInteractor
import com.calnolix.lockenkeyring.domain.model.LsaGate
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.RedKeyInteractionListener
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.ActionItem
import com.calnolix.lockenkeyring.util.PreferencesManager

class IseoRedKeyGatesStepPresenter(
    private val eventLogger: EventLogger,
    private val activity: BaseActivity,
    private val preferencesManager: PreferencesManager,
    private val gatesInteractor: IseoGetGatesInteractor
) : BasePresenter<IseoRedKeyGatesStepContract.View>(), IseoRedKeyGatesStepContract.Presenter {

    /**
     * Stays null until the user picks a gate, and survives a reload so the callback can reselect
     * it.
     */
    private var currentGate: LsaGate? = null
    private var activityListener: RedKeyInteractionListener? = null
    private var action: ActionItem? = null
    private var lsaAddress: String? = null
    private var registrationCode: String? = null
    private var account: String? = null

    override fun getGates(activityListener: RedKeyInteractionListener) {
        this.activityListener = activityListener
        this.action = this.activityListener!!.currentAction
        view?.showProgress()

        // Must run before the request is filled; the same fields are reused later by the
        // callback's log calls.
        retrieveSettings()

        val request = LsaRedKeyRequestDto()
        request.lsaAddress = lsaAddress
        request.lsaAccount = account
        request.registrationCode = registrationCode

        // E.g. RESET_CYLINDER sets resetOperation to 1 and leaves readOperation unset; a null or
        // any other action sets neither flag.
        when (this.action) {
            ActionItem.RESET_CYLINDER -> request.resetOperation = 1
            ActionItem.READ_EVENTS -> request.readOperation = 1
            else -> {}
        }

        gatesInteractor.execute(request, GetGatesCallback())
    }

    override fun goToNextScreen() {
        if (currentGate == null) {
            view?.showNoGateSelectedError()
        } else {
            // Reads currentAction afresh from the listener rather than the value cached in
            // getGates.
            activityListener!!.goToValidationStep(activityListener!!.currentAction!!, currentGate!!)
        }
    }

    override fun onGateItemSelected(lsaGate: LsaGate) {
        currentGate = lsaGate
        view?.hideKeyboard()
    }

    private fun retrieveSettings() {
        val iseoSettingsDto = preferencesManager.retrieveIseoSettings()
        lsaAddress = iseoSettingsDto.lsaAddress
        registrationCode = iseoSettingsDto.registrationCode
        account = iseoSettingsDto.account
    }

    /**
     * Inner class so it reads the presenter's lsaAddress, action and currentGate as they are when
     * the response arrives.
     */
    private inner class GetGatesCallback : BaseRequestCallback<List<LsaGate>>() {

        override fun onSuccess(result: List<LsaGate>?) {
            view?.hideProgress()

            if (result != null) {
                eventLogger.logKeyEvent("locks_request", true, null, lsaAddress, account, registrationCode, action!!.name, result.size)
                view?.showGates(result)

                // Reselect the previously selected gate if it is still in the list
                if (currentGate != null) {
                    val indexToSelect = findGateIndex(result)
                    if (indexToSelect != -1) {
                        view?.setItemAsSelectedInList(indexToSelect)
                    }
                }
            } else {
                // A null result shows the generic error but, unlike onFail, keeps the user on this
                // step.
                view?.showError(activity.getString(R.string.lsa_standard_request_error))
            }
        }

        /**
         * Compares ids rather than object identity, so a freshly loaded copy of the chosen gate
         * still matches; e.g. a matching id in the third item returns 2, and no match returns -1.
         */
        private fun findGateIndex(gateList: List<LsaGate>): Int {
            for (i in 0 until gateList.size) {
                if (gateList[i].id == currentGate!!.id) {
                    return i
                }
            }
            return -1
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            // Only the progress indicator is cleared; the user stays on this step and the attempt
            // is not logged.
            view?.showNetworkError()
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            eventLogger.logKeyEvent("locks_request", false, null, lsaAddress, account, registrationCode!!, action!!.name)

            view?.hideProgress()

            // Checked in order: a server message wins, then error code -1 means an invalid
            // registration code, otherwise the generic request error.
            when {
                message != null -> view?.showError(message)
                errorCode != null && errorCode == -1 -> view?.showError(activity.getString(R.string.registration_code_not_valid))
                else -> view?.showError(activity.getString(R.string.lsa_standard_request_error))
            }

            // Every failure that reaches onFail sends the flow back to the previous step after the
            // error is shown.
            activityListener!!.goToPreviousStep()
        }
    }
}
