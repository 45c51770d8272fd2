/*
 * Fetches summary info for several plannings of one service for a BaseAuthRequestCallback that
 * expects a list. run asks AuthManager for fresh tokens, and with both tokens present
 * getAccessPointPlannings takes serviceId and planningIds from interactorDto, builds the auth
 * headers and calls DatasourceNetwork. The outcome goes back to interactorCallback through
 * executeInMainThread. Missing tokens or a 401 or 403 reply lead through signOutOnSessionExpired
 * to onSessionExpired, not onFail.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.PlanningsInfoDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningsInfo
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

import net.openid.appauth.AuthorizationException

import timber.log.Timber

class GetAccessPointPlanningsInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork,
    private val authManager: AuthManager
) : AbstractInteractor<PlanningsInfoDto, BaseAuthRequestCallback<List<AccessPointPlanningsInfo>>>(
    interactorExecutor,
    mainThreadExecutor
) {

    /**
     * Method which is used to performs the declared action in the child Interactor
     */
    override fun run() {
        // Besides the tokens, the block gets any AuthorizationException from the refresh. The
        // refresh token is looked up only to log that it exists.
        authManager.performActionWithFreshTokens { accessToken, idToken, exception ->
            val refreshToken = authManager.refreshToken
            refreshToken?.run {
                Timber.d("Refresh token available")
            }
            // Both tokens are needed; if either is null the request is skipped and sign-out
            // starts.
            if (accessToken != null && idToken != null) {
                // The cast throws ClassCastException unless interactorDto is a PlanningsInfoDto.
                getAccessPointPlannings(interactorDto as PlanningsInfoDto, accessToken, idToken, exception)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun getAccessPointPlannings(dto: PlanningsInfoDto, accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")
        // An exception from the refresh is logged and the request is abandoned, with no callback
        // reaching interactorCallback.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        // For an access token abc the Authorization header reads "Bearer abc", and the ID token is
        // carried separately as EndUser-Token.
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer $accessToken"
        headers["EndUser-Token"] = idToken

        // serviceId and planningIds must be non-null, or !! throws NullPointerException before any
        // request is made.
        datasourceNetwork.getAccessPointPlannings(
            headers,
            dto.serviceId!!,
            dto.planningIds!!,
            object: BaseRequestCallback<List<AccessPointPlanningsInfo>>() {
                // A null result is passed on as it is, not replaced with an empty list.
                override fun onSuccess(result: List<AccessPointPlanningsInfo>?) {
                    executeInMainThread {
                        interactorCallback?.onSuccess(result)
                    }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    executeInMainThread {
                        when {
                            // 401 and 403 are treated as an expired session and trigger sign-out.
                            // Every other code, including null, reaches onFail.
                            errorCode == 403 || errorCode == 401 -> signOutOnSessionExpired()
                            else -> interactorCallback?.onFail(message, errorCode, baseError)
                        }
                    }
                }

                override fun onNetworkConnectionError() {
                    executeInMainThread {
                        // Network connection errors pass straight through without any sign-out.
                        interactorCallback?.onNetworkConnectionError()
                    }
                }
            })
    }

    /**
     * The callback hears of the expired session only once sign-out has completed. userLoggedOut is false,
     * so no fresh login is started.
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
