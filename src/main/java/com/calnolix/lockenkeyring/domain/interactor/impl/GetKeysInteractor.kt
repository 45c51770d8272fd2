/*
 * Fetches the signed-in user's keys and reports them to a BaseAuthRequestCallback. run obtains
 * fresh tokens from authManager, getKeys adds the Authorization and EndUser-Token headers and
 * calls datasourceNetwork.getKeys, and the anonymous callback relays results through
 * executeInMainThread. Missing tokens or a 401 or 403 failure sign the user out and report
 * onSessionExpired once sign-out completes, while a failure carrying 200 becomes an empty list.
 * Although the type parameter is KeyEventsDto, the interactor does not read interactorDto.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.KeyEventsDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.HashMap

class GetKeysInteractor constructor(interactorExecutor: InteractorExecutor,
                                    mainThreadExecutor: MainThreadExecutor,
                                    private val datasourceNetwork: DatasourceNetwork,
                                    private val authManager: AuthManager) :
    AbstractInteractor<KeyEventsDto, BaseAuthRequestCallback<in List<CalnolixKey>>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // If either token is null the user is signed out without looking at ex, so getKeys sees ex
        // only when both tokens exist.
        authManager.performActionWithFreshTokens { accessToken: String?, idToken: String?, ex: AuthorizationException? ->
            authManager.refreshToken?.let { Timber.d("Refresh token present") }
            if (accessToken != null && idToken != null) {
                getKeys(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun getKeys(accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")
        // An authorization error here is logged, and the method returns without calling
        // interactorCallback.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        val requestHeaders = HashMap<String, String>()
        // An access token xyz yields the header value Bearer xyz.
        requestHeaders["Authorization"] = "Bearer $accessToken"
        requestHeaders["EndUser-Token"] = idToken

        datasourceNetwork.getKeys(requestHeaders,
            object : BaseRequestCallback<List<CalnolixKey>>() {

                override fun onSuccess(result: List<CalnolixKey>?) {
                    executeInMainThread {
                        interactorCallback?.onSuccess(result)
                    }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    executeInMainThread {
                        // The checks run in order: 401 or 403 end the session, 200 yields an empty
                        // success, and any other code, including null, goes to onFail unchanged.
                        if (errorCode == HttpURLConnection.HTTP_FORBIDDEN ||
                            errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            signOutOnSessionExpired()
                        } else if (errorCode == HttpURLConnection.HTTP_OK) {
                            // A failure carrying HTTP 200 is reported as an empty key list
                            interactorCallback?.onSuccess(ArrayList())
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
            }
        )
    }

    /**
     * onSessionExpired is sent only from the sign-out completion callback, so the caller learns of
     * the expiry after signOut reports completion.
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
