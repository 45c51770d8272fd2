/*
 * Asks the backend whether the signed-in user has accepted the latest privacy policy and reports a
 * Boolean to the callback. run obtains fresh tokens from AuthManager, builds headers from both the
 * access token and the ID token, and sends the DTO to DatasourceNetwork. Results return through
 * executeInMainThread. A 401 or 403 failure, or a missing token, signs the user out and reports
 * onSessionExpired instead.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.PrivacyPolicyDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber

/**
 * The in Boolean projection lets a callback declared for a supertype of Boolean, such as Any,
 * serve as interactorCallback.
 */
class IsLatestPrivacyPolicyAcceptedInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork,
    private val authManager: AuthManager
) : AbstractInteractor<PrivacyPolicyDto, BaseAuthRequestCallback<in Boolean>>(
    interactorExecutor,
    mainThreadExecutor
) {
    override fun run() {
        authManager.performActionWithFreshTokens { accessToken: String?, idToken: String?, exception: AuthorizationException? ->
            if (accessToken != null && idToken != null) {
                isLatestPrivacyPolicyAccepted(accessToken, idToken, exception)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun isLatestPrivacyPolicyAccepted(
        accessToken: String?,
        idToken: String?,
        ex: AuthorizationException?
    ) {
        Timber.d("Access token: ${if (accessToken != null) "present" else "null"}")
        if (ex != null) {
            Timber.e(ex.errorDescription)
        } else {
            // Unlike the advertisements request, both tokens go into the headers. The !!
            // assertions hold because run only calls this method when both tokens are non-null.
            val headers = ApiUtil.getHeaders(accessToken!!, idToken!!)

            datasourceNetwork.isLatestPrivacyPolicyAccepted(
                headers, interactorDto!!,
                object : BaseRequestCallback<Boolean>() {
                    // result is nullable, so the callback may receive null as well as true or
                    // false.
                    override fun onSuccess(result: Boolean?) {
                        executeInMainThread { interactorCallback?.onSuccess(result) }
                    }

                    override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                        executeInMainThread {
                            // For example, a 403 signs the user out and ends in onSessionExpired,
                            // whereas a 500 is passed to onFail with its message, code and
                            // BaseError.
                            if (errorCode == 403 || errorCode == 401) {
                                signOutOnSessionExpired()
                            } else {
                                interactorCallback?.onFail(message, errorCode, baseError)
                            }
                        }
                    }

                    override fun onNetworkConnectionError() {
                        executeInMainThread { interactorCallback?.onNetworkConnectionError() }
                    }
                })
        }
    }

    private fun signOutOnSessionExpired() {
        // onSessionExpired runs only once signOut calls onCompleted, so the caller learns of the
        // expiry after the sign-out has finished.
        authManager.signOut(false, object : SignOutCallback {
            override fun onCompleted() {
                Timber.d("onSessionExpired")
                executeInMainThread { interactorCallback?.onSessionExpired() }
            }
        })
    }
}
