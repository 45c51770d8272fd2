/*
 * Sends an edited user profile to the server with fresh auth tokens and returns the saved profile
 * to the interactor callback on the main thread. run asks the auth manager for tokens,
 * updateUserProfile builds the request headers itself and posts the profile held in interactorDto,
 * and signOutOnSessionExpired ends the session when tokens are missing or the server answers 401
 * or 403. Results, failures and connection errors all reach the caller through
 * executeInMainThread.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.UpdateProfileDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.UserProfile
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import java.net.HttpURLConnection
import net.openid.appauth.AuthorizationException
import timber.log.Timber

class UpdateProfileInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    datasourceNetwork: DatasourceNetwork,
    authManager: AuthManager
) : AbstractInteractor<UpdateProfileDto, BaseAuthRequestCallback<in UserProfile>>(
    interactorExecutor, mainThreadExecutor
) {
    private val datasourceNetwork: DatasourceNetwork = datasourceNetwork
    private val authManager: AuthManager = authManager

    override fun run() {
        authManager.performActionWithFreshTokens { accessToken, idToken, ex ->
            val refreshToken = authManager.refreshToken
            if (refreshToken != null) {
                Timber.d("Refresh token available")
            }
            // idToken must be non-null here too, even though the headers built below carry only
            // the access token.
            if (accessToken != null && idToken != null) {
                updateUserProfile(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun updateUserProfile(accessToken: String?, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")
        // If an exception arrives alongside the tokens, its description is logged and no request
        // is sent.
        if (ex != null) {
            // negotiation for fresh tokens failed, check ex for more details
            Timber.e(ex.errorDescription)
            return
        }
        // The headers are a Bearer authorization carrying the access token and a JSON content
        // type.
        val headers: MutableMap<String, String> = HashMap()
        headers["Authorization"] = "Bearer $accessToken"
        headers["Content-Type"] = "application/json"
        // Both interactorDto and its userProfile must be non-null before run, or the assertions
        // throw.
        datasourceNetwork.updateUserProfile(headers, interactorDto!!.userProfile!!, object :
            BaseRequestCallback<UserProfile>() {
            override fun onSuccess(result: UserProfile?) {
                executeInMainThread {
                    interactorCallback?.onSuccess(result)
                }
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread {
                    // A 401 or 403 is handled as an expired session: sign-out runs and the caller
                    // receives onSessionExpired instead of onFail; any other code, null included,
                    // goes to onFail unchanged.
                    if (errorCode == HttpURLConnection.HTTP_FORBIDDEN || errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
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

    private fun signOutOnSessionExpired() {
        // signOut is called with false, and the caller hears of the expired session only after
        // sign-out reports completion.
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
