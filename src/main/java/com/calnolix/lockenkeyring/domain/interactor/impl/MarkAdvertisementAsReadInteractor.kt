/*
 * Marks advertisements as read for the signed-in user and reports the server's list of Int values
 * through a BaseAuthRequestCallback. run obtains fresh tokens from AuthManager. markAsUnread then
 * builds headers from the id token and hands the DTO to DatasourceNetwork. Each outcome of that
 * request is reposted with executeInMainThread, so the interactor callback runs on the main
 * thread. A missing token and a 401/403 reply both go through signOutOnSessionExpired, which
 * reports onSessionExpired only after sign-out completes.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.MarkAdvertisementAsReadDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber

class MarkAdvertisementAsReadInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork,
    private val authManager: AuthManager) : AbstractInteractor<MarkAdvertisementAsReadDto, BaseAuthRequestCallback<in List<Int>>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {

        // The token callback receives both tokens and any authorization error; if either token is
        // null the session is treated as expired, even when ex is also set.
        authManager.performActionWithFreshTokens { accessToken: String?, idToken: String?, ex: AuthorizationException? ->
            if (accessToken != null && idToken != null) {

                markAsUnread(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }


    private fun markAsUnread(accessToken: String, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")

        // An error that arrives alongside both tokens is only logged, and the request is not sent.
        if (ex != null) {
            Timber.e(ex.errorDescription)
            return
        }

        // Only the id token goes to the header builder here; accessToken is used only for the null
        // check in run.
        val headers = ApiUtil.getHeaders(idToken = idToken)

        datasourceNetwork.markAdvertisementsAsRead(headers, interactorDto as MarkAdvertisementAsReadDto, object : BaseRequestCallback<List<Int>>() {
            override fun onSuccess(result: List<Int>?) {
                executeInMainThread(Runnable {
                    interactorCallback?.onSuccess(result)
                })
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread(Runnable {
                    // 401 and 403 mean the session is no longer valid
                    if (errorCode == 403 || errorCode == 401) {
                        signOutOnSessionExpired()
                    } else {
                        interactorCallback?.onFail(message, errorCode, baseError)
                    }
                })
            }

            override fun onNetworkConnectionError() {
                executeInMainThread(Runnable {
                    interactorCallback?.onNetworkConnectionError()
                })
            }
        })
    }

    private fun signOutOnSessionExpired() {
        authManager.signOut(false,
            object : SignOutCallback {
                override fun onCompleted() {
                    Timber.d("onSessionExpired")
                    executeInMainThread(Runnable {
                        interactorCallback?.onSessionExpired()
                    })
                }
            })
    }
}
