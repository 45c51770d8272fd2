/*
 * Fetches the signed-in user's profile and hands it to a BaseAuthRequestCallback. run requests
 * fresh tokens from authManager, getUserProfile sends them as Authorization and EndUser-Token
 * headers to datasourceNetwork.getUserProfile, and each outcome is relayed through
 * executeInMainThread. A null token or a 401 or 403 reply triggers sign-out, and onSessionExpired
 * follows only when sign-out completes. interactorDto is not read, so no DTO fields are required.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto
import com.calnolix.lockenkeyring.domain.model.UserProfile
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.HashMap

class GetProfileInteractor constructor(interactorExecutor: InteractorExecutor,
                                       mainThreadExecutor: MainThreadExecutor,
                                       private val datasourceNetwork: DatasourceNetwork,
                                       private val authManager: AuthManager) :
    AbstractInteractor<InteractorDto, BaseAuthRequestCallback<in UserProfile>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // The null check on both tokens comes before ex is examined, so a missing token always
        // leads to sign-out.
        authManager.performActionWithFreshTokens { accessToken: String?, idToken: String?, ex: AuthorizationException? ->
            authManager.refreshToken?.let { Timber.d("Refresh token present") }
            if (accessToken != null && idToken != null) {
                getUserProfile(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun getUserProfile(accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")
        // With both tokens present, an authorization error is only logged, and no callback reaches
        // the caller.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        val requestHeaders = HashMap<String, String>()
        // The access token is prefixed with Bearer and a space, so token t1 becomes Bearer t1.
        requestHeaders["Authorization"] = "Bearer $accessToken"
        requestHeaders["EndUser-Token"] = idToken

        datasourceNetwork.getUserProfile(requestHeaders, object : BaseRequestCallback<UserProfile>() {

                override fun onSuccess(result: UserProfile?) {
                    executeInMainThread {
                        // result may be null and is forwarded as it is; no default profile is put
                        // in its place.
                        interactorCallback?.onSuccess(result)
                    }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    executeInMainThread {
                        // Only 401 and 403 count as an expired session; any other code, or a null
                        // errorCode, reaches onFail unchanged.
                        if (errorCode == HttpURLConnection.HTTP_FORBIDDEN ||
                            errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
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
            }
        )
    }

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
