/*
 * Drives the login flow for LoginActivity. It sends an already authorized user straight on, starts
 * sign-in or registration through AuthManager against the activity, or fetches a guest application
 * token. Network work runs through two interactors whose results arrive in inner callbacks. These
 * callbacks reach the presenter's nullable view and navigator through safe calls. A guest token is
 * saved in PreferencesManager before navigating in guest mode.
 */
package com.calnolix.lockenkeyring.presentation.modules.login

import android.os.Bundle
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.NoBrowserException
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetApplicationTokenInteractor
import com.calnolix.lockenkeyring.domain.model.ApiVersion
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import com.calnolix.lockenkeyring.util.PreferencesManager
import java.net.HttpURLConnection

class LoginPresenter(var eventLogger: EventLogger,
                     var activity: BaseActivity,
                     private val preferencesManager: PreferencesManager,
                     override var navigator: Navigator?,
                     var authManager: AuthManager,
                     private val getApplicationTokenInteractor: GetApplicationTokenInteractor,
                     private val checkAppUpdatesInteractor: CheckAppUpdatesInteractor) : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    override fun loginAsGuess() {
        getApplicationTokenInteractor.execute(null, GetApplicationTokenCallback())
    }

    override fun initAuth() {
        if (authManager.isAuthorized()) {
            navigator?.toMainActivity()
        } else {
            checkAppUpdates()
            authManager.initAuth(activity)
        }
    }

    override fun cleanApplicationToken() {
        preferencesManager.cleanApplicationToken()
    }

    override fun startAuth() {
        authManager.startAuth(activity)
    }

    override fun goToUserRegistration() {
        try {
            authManager.registerUser(activity)
        } catch (e: NoBrowserException) {
            view?.showError(null, R.string.browser_unknown_error)
        }
    }

    override fun goToMainScreen(bundle: Bundle) {
        eventLogger.logStandardEvent("login_as_client", success = true)
        navigator!!.toMainActivity(bundle)
    }

    override fun checkAppUpdates() {
        checkAppUpdatesInteractor.execute(null, CheckAppUpdatesCallback())
    }

    private inner class CheckAppUpdatesCallback : BaseRequestCallback<ApiVersion>() {

        override fun onSuccess(result: ApiVersion?) {
            // The check acts only when both versions are present. A response missing either shows
            // no prompt.
            if (result?.currentApiVersion != null && result.requiredApiVersion != null) {
                // Both versions are compared with this fixed name through ApiVersion.Version's
                // ordering, and a higher required version takes precedence. For example, if that
                // ordering puts 1.5.0 above 1.4.8, then required 1.4.0 with current 1.5.0 only
                // offers the update.
                val releasedVersionName = ApiVersion.Version("1.4.8")
                if (result.requiredApiVersion!! > releasedVersionName) {
                    view?.showAppUpdateRequired()
                } else if (result.currentApiVersion!! > releasedVersionName) {
                    view?.showAppUpdateInfo()
                }
            }
        }

        override fun onNetworkConnectionError() {
            view?.showNetworkError()
        }

        /**
         * When the update check fails, login stays usable and no prompt appears.
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            // no-op
        }
    }

    private inner class GetApplicationTokenCallback : BaseRequestCallback<String>() {
        override fun onSuccess(result: String?) {
            view?.hideProgress()
            // A null token counts as success but neither saves nor navigates, so the user stays on
            // the login screen with progress hidden.
            if (result != null) {
                eventLogger.logStandardEvent("login_as_guest", success = true)
                preferencesManager.saveApplicationToken(result)
                navigator?.toMainActivity(guestMode = true)
            }
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            eventLogger.logStandardEvent("login_as_guest", success = false)

            view?.hideProgress()
            // HTTP 503 and 404 still enter the main screen in guest mode, but without saving a
            // token. Other codes show the server message, or a generic error when there is none.
            if (errorCode == HttpURLConnection.HTTP_UNAVAILABLE || errorCode == HttpURLConnection.HTTP_NOT_FOUND) {
                navigator?.toMainActivity(guestMode = true)
            } else {
                if (message != null) {
                    view?.showError(message)
                } else {
                    view?.showError(null, R.string.standard_request_error)
                }
            }
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.showNetworkError()
        }
    }
}
