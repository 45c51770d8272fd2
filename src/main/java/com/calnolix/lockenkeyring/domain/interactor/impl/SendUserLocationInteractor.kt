/*
 * Sends the user's location to the server and reports the Boolean reply through a
 * BaseAuthRequestCallback. run asks AuthManager for fresh tokens on the thread that calls it.
 * sendUserLocation attaches both tokens as headers and passes the DTO to DatasourceNetwork.
 * Success, failure and connection-error results are each reposted to the main thread before
 * reaching interactorCallback. Null tokens and 401/403 replies end in signOutOnSessionExpired
 * rather than onFail.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.SendUserLocationDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber

class SendUserLocationInteractor(interactorExecutor: InteractorExecutor,
                                mainThreadExecutor: MainThreadExecutor,
                                private val datasourceNetwork: DatasourceNetwork,
                                private val authManager: AuthManager) : AbstractInteractor<SendUserLocationDto, BaseAuthRequestCallback<in Boolean>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {

        // A null access or id token sends the caller to session expiry without any network
        // request.
        authManager.performActionWithFreshTokens { accessToken: String?, idToken: String?, ex: AuthorizationException? ->
            if (accessToken != null && idToken != null) {
                sendUserLocation(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }


    private fun sendUserLocation(accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")

        // With both tokens present, a non-null ex is only logged, and the location is not sent.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        val headers = ApiUtil.getHeaders(accessToken, idToken)

        // The cast throws if interactorDto is null or not a SendUserLocationDto; a null Boolean
        // result is forwarded to onSuccess as is.
        datasourceNetwork.sendUserLocation(headers, interactorDto as SendUserLocationDto, object : BaseRequestCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {
                executeInMainThread(Runnable {
                    interactorCallback?.onSuccess(result)
                })
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread(Runnable {
                    // 401 and 403 mean the session is no longer valid
                    if (errorCode == 403 || errorCode == 401) {
                        signOutOnSessionExpired()
                    } else {
                        interactorCallback?.onFail(message, errorCode, baseError)
                    }
                })
            }

            override fun onNetworkConnectionError() {
                executeInMainThread(Runnable {
                    interactorCallback?.onNetworkConnectionError()
                })
            }
        })
    }

    private fun signOutOnSessionExpired() {
        authManager.signOut(false,
            object : SignOutCallback {
                override fun onCompleted() {
                    Timber.d("onSessionExpired")
                    executeInMainThread(Runnable {
                        interactorCallback?.onSessionExpired()
                    })
                }
            })
    }
}
