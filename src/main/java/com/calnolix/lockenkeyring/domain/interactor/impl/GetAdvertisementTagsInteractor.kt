/*
 * Fetches the list of advertisement tag strings for the signed-in user and delivers it to the
 * interactor callback on the main thread. run asks AuthManager for fresh tokens, and only when
 * both the access and the ID token are present does getAdvertisementTags build headers and call
 * the network datasource. A missing token, or an HTTP 401 or 403 reply, is treated as an expired
 * session: signOutOnSessionExpired signs out first and reports onSessionExpired only after
 * sign-out completes. All other outcomes are forwarded unchanged through executeInMainThread.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber
import java.net.HttpURLConnection

class GetAdvertisementTagsInteractor(interactorExecutor: InteractorExecutor,
                                     mainThreadExecutor: MainThreadExecutor,
                                     private val datasourceNetwork: DatasourceNetwork,
                                     private val authManager: AuthManager) :
        AbstractInteractor<InteractorDto, BaseAuthRequestCallback<in List<String>>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // The lambda gets both tokens plus any authorization error, and a missing token of either
        // kind leads to sign-out instead of a request.
        authManager.performActionWithFreshTokens { accessToken, idToken, ex ->
            if (accessToken != null && idToken != null) {
                getAdvertisementTags(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun getAdvertisementTags(accessToken: String?, idToken: String?, ex: AuthorizationException?) {
        Timber.d("Access token received")

        // An authorization error is only logged, and the method returns before any headers are
        // built or any request is sent.
        ex?.run {
            Timber.e(errorDescription)
            return
        }

        // Both non-null assertions hold here because run calls this method only after checking the
        // two tokens for null.
        val headers = ApiUtil.getHeaders(accessToken!!, idToken!!)
        datasourceNetwork.getAdvertisementTags(headers, object : BaseRequestCallback<List<String>>() {

            override fun onSuccess(result: List<String>?) {
                executeInMainThread {
                    // interactorCallback is read at delivery time, so if it is null then the
                    // result is dropped without error.
                    interactorCallback?.run { onSuccess(result) }
                }
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread {
                    // For example, errorCode 401 or 403 triggers sign-out, while 500 or a null
                    // code goes to onFail with the original message and error.
                    if (errorCode == HttpURLConnection.HTTP_FORBIDDEN
                            || errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        signOutOnSessionExpired()
                    } else {
                        interactorCallback?.run { onFail(message, errorCode, baseError) }
                    }
                }
            }

            override fun onNetworkConnectionError() {
                executeInMainThread {
                    interactorCallback?.run { onNetworkConnectionError() }
                }
            }
        })
    }

    private fun signOutOnSessionExpired() {
        // onSessionExpired is posted to the main thread only from onCompleted, so observers never
        // see it before sign-out has finished.
        authManager.signOut(false, object : SignOutCallback {
            override fun onCompleted() {
                Timber.d("onSessionExpired")
                executeInMainThread {
                    interactorCallback?.run { onSessionExpired() }
                }
            }
        })
    }
}
