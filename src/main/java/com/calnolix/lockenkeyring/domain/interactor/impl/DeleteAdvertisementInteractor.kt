/*
 * Deletes the advertisements described by a DeleteAdvertisementDto for the signed-in user, off the
 * main thread. run requests fresh tokens from AuthManager. With both tokens present it sends the
 * delete request; otherwise it signs the user out. A successful result arrives as a list of Ints
 * and, like every outcome, is posted to the main thread. 401 and 403 responses end the session and
 * report onSessionExpired instead of a failure.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.DeleteAdvertisementDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber

class DeleteAdvertisementInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork,
    private val authManager: AuthManager
) : AbstractInteractor<DeleteAdvertisementDto, BaseAuthRequestCallback<List<Int>>>(
    interactorExecutor,
    mainThreadExecutor
) {

    private val TAG = "DeleteAdvertisementInteractor"

    override fun run() {
        // Both tokens must be non-null to proceed; a missing one of either kind leads straight to
        // sign-out.
        authManager.performActionWithFreshTokens { accessToken, idToken, ex ->
            if (accessToken != null && idToken != null) {
                getAccessPointDetail(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    /**
     * idToken is declared non-null because run has already checked it. accessToken is only logged
     * as present or absent.
     */
    private fun getAccessPointDetail(accessToken: String?, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received: ${accessToken != null}")
        // If an authorization error is present, it is logged and the method returns before any
        // request is built.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        // Only the ID token is sent; the access token header keeps its default
        val headers = ApiUtil.getHeaders(idToken = idToken)

        // interactorDto must have been passed to execute; a null DTO throws here on the worker
        // thread.
        datasourceNetwork.deleteAdvertisements(headers, interactorDto!!, object : BaseRequestCallback<List<Int>>() {
            override fun onSuccess(result: List<Int>?) {
                executeInMainThread {
                    interactorCallback?.onSuccess(result)
                }
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread {
                    // This check runs inside the main-thread post, so sign-out starts from the
                    // main thread. Its completion then posts onSessionExpired again.
                    if (errorCode == 403 || errorCode == 401) {
                        signOutOnSessionExpired()
                    } else {
                        interactorCallback?.onFail(message, errorCode, baseError)
                    }
                }
            }

            // A connection error is forwarded as is, without signing the user out.
            override fun onNetworkConnectionError() {
                executeInMainThread {
                    interactorCallback?.onNetworkConnectionError()
                }
            }
        })
    }

    /**
     * Signs out through AuthManager. Only after onCompleted fires is onSessionExpired delivered on
     * the main thread.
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
