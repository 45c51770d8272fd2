/*
 * Looks up the Atlas address for a key and chooses how to authenticate the request. With no key
 * serial number, run calls the DTO-based getAtlasAddress with the caller's own callback. With a
 * serial and a stored application token, it builds headers from that token. Otherwise it fetches
 * fresh tokens from AuthManager and sends the request through the private getAtlasAddress. Missing
 * tokens, or a 401 or 403 reply, lead to signOutOnSessionExpired, which signs out and then reports
 * onSessionExpired.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.LsaRedKeyRequestDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.IseoAtlas
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import com.calnolix.lockenkeyring.util.PreferencesManager

import net.openid.appauth.AuthorizationException

import timber.log.Timber

class IseoGetAtlasAddressInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        private val datasourceNetwork: DatasourceNetwork,
        private val authManager: AuthManager,
        private val preferencesManager: PreferencesManager) : AbstractInteractor<LsaRedKeyRequestDto, BaseAuthRequestCallback<IseoAtlas>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // Example: a DTO whose keySerialNumber is null takes this branch, so results reach
        // interactorCallback straight from DatasourceNetwork, without executeInMainThread or the
        // 401/403 handling below.
        if (interactorDto!!.keySerialNumber == null) {
            datasourceNetwork.getAtlasAddress(interactorDto!!, interactorCallback!!)
        } else {
            val applicationToken = preferencesManager.getApplicationToken()
            if (applicationToken != null) {
                // keySerialNumber!! holds here because it was checked non-null above; the caller's
                // callback again receives the results directly.
                datasourceNetwork.getAtlasAddress(ApiUtil.getHeaders(applicationToken), interactorDto!!.keySerialNumber!!, interactorCallback!!)
            } else {
                // This path is reached only when no application token is stored. The lambda
                // receives an access token, an ID token and a possible AuthorizationException.
                authManager.performActionWithFreshTokens { accessToken, idToken, ex ->
                    authManager.refreshToken?.let {
                        Timber.d("Refresh token available")
                    }


                    // If either token is missing, the session is treated as expired.
                    if (accessToken == null || idToken == null) {
                        signOutOnSessionExpired()
                    } else {
                        getAtlasAddress(accessToken, idToken, ex)
                    }
                }
            }

        }
    }


    private fun getAtlasAddress(accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")
        // When an exception is present, only its description is logged and no request is sent.
        if (ex != null) {
            Timber.e(ex.errorDescription)
        } else {
            val headers = ApiUtil.getHeaders(accessToken, idToken)
            datasourceNetwork.getAtlasAddress(headers, interactorDto!!.keySerialNumber!!, object : BaseRequestCallback<IseoAtlas>() {
                override fun onSuccess(result: IseoAtlas?) {
                    executeInMainThread {
                        interactorCallback?.onSuccess(result)
                    }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    executeInMainThread {
                        // Example: errorCode 401 or 403 signs the user out and reports
                        // onSessionExpired instead of onFail; any other code, including null, goes
                        // to onFail.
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
    }

    /**
     * signOut is called with false, and onSessionExpired is delivered only from signOut's
     * onCompleted, through executeInMainThread.
     */
    private fun signOutOnSessionExpired() {
        authManager.signOut(false, object : SignOutCallback {
            override fun onCompleted() {
                Timber.d("onSessionExpired")
                executeInMainThread { interactorCallback?.onSessionExpired() }
            }
        })
    }
}
