/*
 * Accepts the latest privacy policy for the signed-in user off the main thread. run asks
 * AuthManager for fresh tokens. With both tokens present it builds request headers and sends the
 * PrivacyPolicyDto passed to execute; otherwise it signs the user out. Each network result is
 * posted to the main thread before it reaches the caller's BaseAuthRequestCallback, and 401 or 403
 * responses are reported as an expired session.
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

class AcceptPrivacyPolicyInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork,
    private val authManager: AuthManager
) : AbstractInteractor<PrivacyPolicyDto, BaseAuthRequestCallback<Boolean>>(
    interactorExecutor,
    mainThreadExecutor
) {

    override fun run() {
        // The lambda receives both tokens and any AuthorizationException. If either token is null,
        // no request is sent and the session is ended instead.
        authManager.performActionWithFreshTokens { accessToken, idToken, ex ->
            if (accessToken != null && idToken != null) {
                acceptPrivacyPolicy(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun acceptPrivacyPolicy(accessToken: String?, idToken: String?, ex: AuthorizationException?) {
        Timber.d("Access token received: ${accessToken != null}")
        // When an authorization error is present, it is logged and the method returns before any
        // headers are built or any request is made.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        // The non-null assertions hold on this path because run only calls this method after
        // checking both tokens.
        val headers = ApiUtil.getHeaders(accessToken!!, idToken!!)

        // interactorDto must have been given to execute; a null DTO throws here on the worker
        // thread.
        datasourceNetwork.acceptLatestPrivacyPolicy(headers, interactorDto!!, object :
            BaseRequestCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {
                executeInMainThread {
                    interactorCallback?.onSuccess(result)
                }
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread {
                    // 401 and 403 are treated as an expired session, so the user is signed out and
                    // onSessionExpired is reported instead of onFail.
                    if (errorCode == 403 || errorCode == 401) {
                        signOutOnSessionExpired()
                    } else {
                        interactorCallback?.onFail(message, errorCode, baseError)
                    }
                }
            }

            override fun onNetworkConnectionError() {
                executeInMainThread {
                    interactorCallback?.onNetworkConnectionError()
                }
            }

        })
    }

    /**
     * Signs out through AuthManager, and only once sign-out completes posts onSessionExpired to
     * the main thread.
     */
    private fun signOutOnSessionExpired() {
        authManager.signOut(false, object : SignOutCallback {
            override fun onCompleted() {
                Timber.d("onSessionExpired")
                executeInMainThread {
                    interactorCallback?.onSessionExpired()
                }
            }
        })
    }
}
