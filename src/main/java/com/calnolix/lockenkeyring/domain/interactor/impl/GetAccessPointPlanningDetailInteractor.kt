/*
 * Fetches the detail of one access point planning for a BaseAuthRequestCallback. run asks
 * AuthManager for fresh tokens, and with both tokens present getAccessPointPlanningDetail reads
 * serviceId and planningId from interactorDto, builds the auth headers and calls
 * DatasourceNetwork. Results, ordinary failures and connection errors go back to
 * interactorCallback through executeInMainThread. Missing tokens or a 401 or 403 reply go through
 * signOutOnSessionExpired instead, so the caller gets onSessionExpired rather than onFail.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.PlanningDetailDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetail
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

import net.openid.appauth.AuthorizationException

import timber.log.Timber

class GetAccessPointPlanningDetailInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork,
    private val authManager: AuthManager
) : AbstractInteractor<PlanningDetailDto, BaseAuthRequestCallback<AccessPointPlanningDetail>>(
    interactorExecutor,
    mainThreadExecutor
) {

    /**
     * Method which is used to performs the declared action in the child Interactor
     */
    override fun run() {
        // The block receives the token pair and any AuthorizationException from the refresh. The
        // refresh token is read only so that its presence can be logged.
        authManager.performActionWithFreshTokens { accessToken, idToken, exception ->
            val refreshToken = authManager.refreshToken
            refreshToken?.run {
                Timber.d("Refresh token available")
            }
            // A null in either token counts as an expired session, so no request is made and
            // sign-out starts.
            if (accessToken != null && idToken != null) {
                // interactorDto must be a PlanningDetailDto, because any other type makes this
                // cast throw ClassCastException.
                getAccessPointPlanningDetail(interactorDto as PlanningDetailDto, accessToken, idToken, exception)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun getAccessPointPlanningDetail(dto: PlanningDetailDto, accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")
        // A refresh error is only logged, so the request is not sent and interactorCallback is not
        // called.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        // The access token is sent with the Bearer scheme, so a token abc yields "Bearer abc". The
        // ID token goes in its own EndUser-Token header.
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer $accessToken"
        headers["EndUser-Token"] = idToken

        // serviceId and planningId must both be set before run; a null in either makes !! throw
        // NullPointerException.
        datasourceNetwork.getAccessPointPlanningDetail(
            headers,
            dto.serviceId!!,
            dto.planningId!!,
            object: BaseRequestCallback<AccessPointPlanningDetail>() {
                override fun onSuccess(result: AccessPointPlanningDetail?) {
                    executeInMainThread {
                        interactorCallback?.onSuccess(result)
                    }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    executeInMainThread {
                        when {
                            // A 401 or 403 ends the session instead of failing the request. Any
                            // other code, null included, is passed to onFail unchanged.
                            errorCode == 403 || errorCode == 401 -> signOutOnSessionExpired()
                            else -> interactorCallback?.onFail(message, errorCode, baseError)
                        }
                    }
                }

                override fun onNetworkConnectionError() {
                    executeInMainThread {
                        // Connection errors are forwarded as they are and never trigger sign-out.
                        interactorCallback?.onNetworkConnectionError()
                    }
                }
            })
    }

    /**
     * onSessionExpired is delivered only after sign-out completes. userLoggedOut is false, so no new
     * login is started here.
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
