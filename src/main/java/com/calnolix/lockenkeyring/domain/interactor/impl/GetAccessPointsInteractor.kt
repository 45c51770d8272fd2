/*
 * Loads the list of access points available to the signed-in user and ignores interactorDto. run
 * asks AuthManager for fresh tokens, and when both are present getAccessPoints builds the request
 * headers with ApiUtil.getHeaders and calls DatasourceNetwork. Replies reach interactorCallback
 * through executeInMainThread. Missing tokens or a 401 or 403 reply go through
 * signOutOnSessionExpired, so the caller receives onSessionExpired instead.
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
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

import net.openid.appauth.AuthorizationException

import timber.log.Timber

class GetAccessPointsInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork,
    private val authManager: AuthManager
) : AbstractInteractor<InteractorDto, BaseAuthRequestCallback<List<AccessPoint>>>(
    interactorExecutor,
    mainThreadExecutor
) {

    /**
     * Method which is used to performs the declared action in the child Interactor
     */
    override fun run() {
        // The block receives both tokens and any AuthorizationException from the refresh.
        authManager.performActionWithFreshTokens { accessToken, idToken, exception ->
            if (accessToken != null && idToken != null) {
                getAccessPoints(accessToken!!, idToken!!, exception)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun getAccessPoints(accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")
        // A refresh error is only logged, so no request is sent and interactorCallback is never
        // told.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }
        // Header names and values come entirely from ApiUtil.getHeaders, built from the access and
        // ID tokens.
        val headers = ApiUtil.getHeaders(accessToken, idToken)
        datasourceNetwork.getAccessPoints(
            headers,
            object: BaseRequestCallback<List<AccessPoint>>() {
                // A null result is forwarded unchanged.
                override fun onSuccess(result: List<AccessPoint>?) {
                    executeInMainThread {
                        interactorCallback?.onSuccess(result)
                    }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    executeInMainThread {
                        when {
                            // The checks run in order. A 401 or 403 signs the user out. A failure
                            // that reports code 200 is delivered as success with an empty
                            // ArrayList, so the caller sees no access points rather than an error.
                            // Any other code, null included, goes to onFail.
                            errorCode == 403 || errorCode == 401 -> signOutOnSessionExpired()
                            errorCode == 200 -> interactorCallback?.onSuccess(ArrayList())
                            else -> interactorCallback?.onFail(message, errorCode, baseError)
                        }
                    }
                }

                override fun onNetworkConnectionError() {
                    executeInMainThread {
                        // A connection error reaches the caller directly and never causes
                        // sign-out.
                        interactorCallback?.onNetworkConnectionError()
                    }
                }
            })
    }

    /**
     * onSessionExpired waits for sign-out to complete. userLoggedOut is false, so no new login starts
     * from here.
     */
    private fun signOutOnSessionExpired() {
        authManager.signOut(userLoggedOut = false, signOutCallback = object : SignOutCallback {
            override fun onCompleted() {
                Timber.d("onSessionExpired")
                executeInMainThread {
                    interactorCallback?.onSessionExpired()
                }
            }
        })
    }

}
