/*
 * Fetches the key events for the service named in a KeyEventsDto and reports them to a
 * BaseAuthRequestCallback. run asks authManager for fresh tokens, getKeyEvents builds the two auth
 * headers and calls datasourceNetwork.getKeyEvents, and the anonymous callback relays each outcome
 * through executeInMainThread. A missing token or a 401 or 403 reply goes through
 * signOutOnSessionExpired, which reports onSessionExpired only after sign-out completes.
 * interactorDto must be set before run is called.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.KeyEventsDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyEvent
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.HashMap

class GetKeyEventsInteractor constructor(interactorExecutor: InteractorExecutor,
                                         mainThreadExecutor: MainThreadExecutor,
                                         private val datasourceNetwork: DatasourceNetwork,
                                         private val authManager: AuthManager) :
    AbstractInteractor<KeyEventsDto, BaseAuthRequestCallback<in List<CalnolixKeyEvent>>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // Both tokens must be non-null to go on; if either is null the session is treated as
        // expired whatever ex holds, so the error check in getKeyEvents is only reached when both
        // tokens are present.
        authManager.performActionWithFreshTokens { accessToken: String?, idToken: String?, ex: AuthorizationException? ->
            authManager.refreshToken?.let { Timber.d("Refresh token present") }
            if (accessToken != null && idToken != null) {
                getKeyEvents(interactorDto!!, accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun getKeyEvents(keyEventsDto: KeyEventsDto, accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")
        // An authorization error that arrives with both tokens is only logged, and the method
        // returns without calling interactorCallback, so the caller gets no success, failure or
        // session-expired event.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        val requestHeaders = HashMap<String, String>()
        // For an access token abc the header value becomes Bearer abc, while the id token is sent
        // unchanged under EndUser-Token.
        requestHeaders["Authorization"] = "Bearer $accessToken"
        requestHeaders["EndUser-Token"] = idToken

        // serviceId!! throws NullPointerException when the DTO has no service id; the whole DTO is
        // passed along with its id.
        datasourceNetwork.getKeyEvents(requestHeaders, keyEventsDto.serviceId!!, keyEventsDto,
            object : BaseRequestCallback<List<CalnolixKeyEvent>>() {

                override fun onSuccess(result: List<CalnolixKeyEvent>?) {
                    executeInMainThread {
                        interactorCallback?.onSuccess(result)
                    }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    executeInMainThread {
                        // Only 401 and 403 end the session; every other code, including a null
                        // errorCode, is passed to the caller's onFail as received.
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
