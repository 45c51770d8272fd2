/*
 * Loads advertisements for the signed-in user, using the GetAdvertisementsDto in interactorDto as
 * the query, and returns them to the callback on the main thread. run first obtains fresh tokens
 * from AuthManager, and getAdvertisements then builds headers from the ID token alone, adds an
 * optional language entry and passes both the headers and the DTO to the network datasource.
 * interactorDto must be set before run executes, because it is dereferenced with non-null
 * assertions. HTTP 401 and 403 replies and missing tokens end in sign-out followed by
 * onSessionExpired, and all other results go straight to the callback.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.dto.GetAdvertisementsDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import net.openid.appauth.AuthorizationException
import timber.log.Timber
import java.net.HttpURLConnection

class GetAdvertisementsInteractor(interactorExecutor: InteractorExecutor,
                                  mainThreadExecutor: MainThreadExecutor,
                                  private val datasourceNetwork: DatasourceNetwork,
                                  private val authManager: AuthManager) :
        AbstractInteractor<GetAdvertisementsDto,BaseAuthRequestCallback<in List<Advertisement>>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // Both tokens are required before proceeding, even though only the ID token ends up in the
        // request headers.
        authManager.performActionWithFreshTokens { accessToken, idToken, ex ->
            if (accessToken != null && idToken != null) {
                getAdvertisements(accessToken, idToken, ex)
            } else {
                signOutOnSessionExpired()
            }
        }
    }

    private fun getAdvertisements(accessToken: String?, idToken: String, ex: AuthorizationException?) {
        Timber.d("Access token received")

        // When AuthManager reports an error, it is logged and the method returns without sending
        // any request.
        ex?.run {
            Timber.e(errorDescription)
            return
        }

        // Only the ID token is passed, as a named argument, so the header map carries no access
        // token from this call.
        val map = ApiUtil.getHeaders(idToken = idToken)

        // The lang entry is added only when the DTO has a language, e.g. a null lang leaves the
        // map with just the token headers.
        interactorDto!!.lang?.let{map.put("lang", it)}

        // The same DTO instance is sent along with the headers, so the datasource reads the
        // remaining query fields from it.
        datasourceNetwork.getAdvertisements(map, interactorDto!!, object : BaseRequestCallback<List<Advertisement>>() {

            override fun onSuccess(result: List<Advertisement>?) {
                executeInMainThread {
                    interactorCallback?.run { onSuccess(result) }
                }
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread {
                    // A 401 or 403 reply is handled as an expired session, while every other
                    // failure code, including null, reaches onFail unchanged.
                    if (errorCode == HttpURLConnection.HTTP_FORBIDDEN
                            || errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        signOutOnSessionExpired()
                    } else {
                        interactorCallback?.run { onFail(message, errorCode, baseError) }
                    }
                }
            }

            override fun onNetworkConnectionError() {
                executeInMainThread {
                    interactorCallback?.run { onNetworkConnectionError() }
                }
            }
        })
    }

    private fun signOutOnSessionExpired() {
        // The callback learns of the expired session only after AuthManager confirms the sign-out
        // through onCompleted.
        authManager.signOut(false, object : SignOutCallback {
            override fun onCompleted() {
                Timber.d("onSessionExpired")
                executeInMainThread {
                    interactorCallback?.run { onSessionExpired() }
                }
            }
        })
    }
}
