/*
 * Loads one access point's details using fresh auth tokens and reports them to the caller, signing
 * out when the session is no longer valid. run obtains tokens from AuthManager. With both tokens
 * present, headers are built and the service and access point IDs from the DTO select the record;
 * otherwise the session-expiry path runs directly. Success and network errors pass through
 * executeInMainThread unchanged, while 401 or 403 failures become signOut followed by
 * onSessionExpired.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.AccessPointDetailDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber

class GetAccessPointDetailInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork,
    private val authManager: AuthManager
) : AbstractInteractor<AccessPointDetailDto, BaseAuthRequestCallback<AccessPoint>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // If either token is null, the flow goes to sign-out, whatever ex holds.
        authManager.performActionWithFreshTokens { accessToken, idToken, ex ->
            if (accessToken != null && idToken != null) {
                getAccessPointDetail(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }

    }

    private fun getAccessPointDetail(accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token: ***")
        // An AuthorizationException from the refresh is only logged, no request is made and the
        // callback is not called.
        if (ex != null) {
            Timber.e(ex.errorDescription)
        } else {
            val headers = ApiUtil.getHeaders(accessToken, idToken)
            // interactorDto, serviceId and accessPointId must all be non-null, because each !!
            // throws NullPointerException otherwise.
            datasourceNetwork.getAccessPointDetail(
                headers,
                interactorDto!!.serviceId!!,
                interactorDto!!.accessPointId!!,
                object : BaseRequestCallback<AccessPoint>() {
                    override fun onSuccess(result: AccessPoint?) {
                        executeInMainThread { interactorCallback?.onSuccess(result) }
                    }

                    // For a 401 or 403, the caller receives onSessionExpired and never onFail.
                    // Every other code, including a null errorCode, goes to onFail with the
                    // original message and BaseError.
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
     * onSessionExpired waits for signOut's onCompleted and is then sent through
     * executeInMainThread like the other results.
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
