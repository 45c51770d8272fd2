/*
 * Reactivates a key through DatasourceNetwork using fresh tokens from AuthManager. run posts the
 * token request itself to the main thread, so the AuthManager call is made there rather than on
 * whatever thread calls run. reactivateKey then sends the DTO with headers built from both tokens.
 * Every result, failure and connection error is reposted with executeInMainThread before it
 * reaches interactorCallback; when that callback is null, nothing is delivered.
 * signOutOnSessionExpired is the shared exit for missing tokens and 401/403 replies.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.ReactivateKeyDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber

/**
 * Reactivates a key and returns the updated CalnolixKey on the main thread. A missing token or a
 * 401/403 reply ends in onSessionExpired, not onFail.
 */
class ReactivateKeyInteractor(interactorExecutor: InteractorExecutor,
                              mainThreadExecutor: MainThreadExecutor,
                              private val datasourceNetwork: DatasourceNetwork,
                              private val authManager: AuthManager) : AbstractInteractor<ReactivateKeyDto, BaseAuthRequestCallback<in CalnolixKey>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        executeInMainThread(
            Runnable {
                // If either token is null the session counts as expired, whatever ex holds.
                authManager.performActionWithFreshTokens { accessToken: String?, idToken: String?, ex: AuthorizationException? ->
                    if (accessToken != null && idToken != null) {
                        reactivateKey(accessToken, idToken, ex)
                    } else {
                        signOutOnSessionExpired()
                    }
                }
            })
    }

    private fun reactivateKey(accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")

        // An authorization error with both tokens present is logged, and the key is not
        // reactivated.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        // Both tokens go into the request headers; they are non-null here because run checked them
        // before calling this method.
        val headers = ApiUtil.getHeaders(accessToken, idToken)

        datasourceNetwork.reactivateKey(headers, interactorDto as ReactivateKeyDto, object : BaseRequestCallback<CalnolixKey>() {
            override fun onSuccess(result: CalnolixKey?) {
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
