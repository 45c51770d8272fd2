/*
 * Fetches a filtered list of access points using fresh auth tokens and reports the result to the
 * caller, signing the user out when the session is no longer valid. run asks AuthManager for
 * tokens. When both tokens are present, the DTO is passed to the network datasource's
 * getAccessPoints; otherwise the session-expiry path runs. Network results are relayed through
 * executeInMainThread, except 401 and 403 failures, which trigger signOut and end with
 * onSessionExpired instead of onFail.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.FilterAccessPointsDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber

class FilterAccessPointsInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork,
    private val authManager: AuthManager
) : AbstractInteractor<FilterAccessPointsDto, BaseAuthRequestCallback<List<AccessPoint>>>(interactorExecutor, mainThreadExecutor) {

    private val TAG = "FilterAccessPointsInteractor"

    override fun run() {
        // If either token is null, this counts as an expired session, even when ex is also null.
        authManager.performActionWithFreshTokens { accessToken, idToken, ex ->
            if (accessToken != null && idToken != null) {
                getAccessPoints(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun getAccessPoints(accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token: ***")
        // When the refresh reports an AuthorizationException, only its description is logged, no
        // request is sent and the callback receives nothing.
        if (ex != null) {
            Timber.e(ex.errorDescription)
        } else {
            val headers = ApiUtil.getHeaders(accessToken, idToken)
            // interactorDto must be set, because the !! throws NullPointerException if it is null.
            datasourceNetwork.getAccessPoints(headers, interactorDto!!, object : BaseRequestCallback<List<AccessPoint>>() {
                override fun onSuccess(result: List<AccessPoint>?) {
                    executeInMainThread { interactorCallback?.onSuccess(result) }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    executeInMainThread {
                        // Unauthorized or forbidden means the session is no longer valid
                        if (errorCode == 401 || errorCode == 403)
                            signOutOnSessionExpired() else interactorCallback?.onFail(
                            message,
                            errorCode,
                            baseError
                        )
                    }
                }

                override fun onNetworkConnectionError() {
                    executeInMainThread { interactorCallback?.onNetworkConnectionError() }
                }

            })
        }
    }

    /**
     * The session-expired notice is sent only after signOut reports completion, so the caller sees
     * it once sign-out has finished. The notice still goes through executeInMainThread like every
     * other result.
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
