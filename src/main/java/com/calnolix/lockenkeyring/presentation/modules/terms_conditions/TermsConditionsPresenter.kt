/*
 * Fetches the terms and conditions text for the device language through
 * GetTermsAndConditionsInteractor and hands the result to the view, or an error state if the fetch
 * fails. When the server answers 404 for a non-English device language, the callback retries once
 * with English before giving up. Accepting marks the terms as accepted in preferences and opens
 * the login screen, while denying closes the current activity. The mode flag stored by
 * getTermsAndConditions decides later whether failures disable the accept and deny buttons.
 */
package com.calnolix.lockenkeyring.presentation.modules.terms_conditions

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.dto.GetTermsConditionsDto
import com.calnolix.lockenkeyring.domain.interactor.impl.GetTermsAndConditionsInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import com.calnolix.lockenkeyring.util.PreferencesManager
import java.util.Locale

class TermsConditionsPresenter(
    override var navigator: Navigator?,
    private val preferencesManager: PreferencesManager,
    private val getTermsAndConditionsInteractor: GetTermsAndConditionsInteractor
) : BasePresenter<TermsConditionsContract.View>(), TermsConditionsContract.Presenter {

    /**
     * The language code of Locale.ENGLISH is used both as the fallback request language and to
     * skip the fallback when the device is already English.
     */
    private val defaultLanguage = Locale.ENGLISH.language
    /**
     * Kept from the last getTermsAndConditions call so the async callbacks know whether action
     * buttons exist to disable.
     */
    private var visualInfoMode: Boolean = false
    /**
     * Set once the English fallback has been sent and never cleared, so a presenter instance
     * retries at most once.
     */
    private var defaultLanguageRequested: Boolean = false

    override fun getTermsAndConditions(visualInfoMode: Boolean) {
        this.visualInfoMode = visualInfoMode
        if (visualInfoMode) {
            view?.hideActionButtons()
        }
        view?.showProgress()
        val getTermsAndConditionsDto = GetTermsConditionsDto()
        // Only the language code is sent, for example "es" for Spanish, not the country.
        getTermsAndConditionsDto.language = Locale.getDefault().language
        getTermsAndConditionsInteractor.execute(
            getTermsAndConditionsDto,
            GetTermsAndConditionsCallback()
        )
    }

    override fun acceptTermsConditions() {
        preferencesManager.setTermsConditionsAsAccepted()
        navigator!!.toLoginActivity()
    }

    override fun denyTermsConditions() {
        navigator!!.finishActivity()
    }

    private inner class GetTermsAndConditionsCallback : BaseRequestCallback<String>() {

        override fun onSuccess(result: String?) {
            view?.hideProgress()
            view?.populateUi(result!!)
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            // Example: a device in "es" gets 404, so the flag is set and "en" is requested. A
            // second 404 then fails this check and falls through to the error branch.
            if (errorCode != null && errorCode == 404 && !defaultLanguageRequested && Locale.getDefault().language != defaultLanguage) {
                // TC not found for locale language, will try to get the default
                defaultLanguageRequested = true
                val getTermsAndConditionsDto = GetTermsConditionsDto()
                getTermsAndConditionsDto.language = defaultLanguage
                getTermsAndConditionsInteractor.execute(
                    getTermsAndConditionsDto,
                    GetTermsAndConditionsCallback()
                )
            } else {
                // Buttons are hidden in visual-info mode, so they are only disabled when the user
                // is expected to accept or deny.
                if (!visualInfoMode) {
                    view?.disableActionButtons()
                }
                view?.hideProgress()
                view?.showError(messageRes = R.string.standard_request_error)
            }
        }

        /**
         * Network errors never trigger the language fallback and go straight to the error state.
         */
        override fun onNetworkConnectionError() {
            if (!visualInfoMode) {
                view?.disableActionButtons()
            }
            view?.hideProgress()
            view?.showNetworkError()
        }
    }
}
