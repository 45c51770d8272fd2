/*
 * Requests an application-level token through the OAuth client-credentials grant and returns it as
 * a string on the main thread. run builds an HTTP Basic Authorization header from the configured
 * client id and secret, asks for a JSON reply with a form-encoded body, and passes the grant type
 * and configured scope to the network datasource. No user tokens are used here and nothing leads
 * to sign-out, so every failure, including 401 or 403, is passed to onFail. The KeyEventsDto input
 * is never read.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import android.util.Base64
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthConfiguration
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.KeyEventsDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import java.io.UnsupportedEncodingException

class GetApplicationTokenInteractor(interactorExecutor: InteractorExecutor,
                                    mainThreadExecutor: MainThreadExecutor,
                                    private val datasourceNetwork: DatasourceNetwork,
                                    private val authConfiguration: AuthConfiguration):
        AbstractInteractor<KeyEventsDto, BaseRequestCallback<in String>>(interactorExecutor, mainThreadExecutor) {
    override fun run() {
        // Basic authentication expects the client id and secret joined by a single colon before
        // the pair is Base64-encoded.
        val authString = authConfiguration.clientId + ":CLIENT_SECRET_PLACEHOLDER"
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Basic " + toBase64(authString)
        headers["Accept"] = "application/json"
        // The form-encoded content type matches how token endpoints expect the grant_type and
        // scope parameters to be sent.
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val scope = authConfiguration.scope

        // The literal grant type selects the client-credentials flow, in which the client
        // authenticates as itself without any user session.
        datasourceNetwork.getApplicationToken(headers, "client_credentials", scope, object : BaseRequestCallback<String>() {
            override fun onSuccess(applicationToken: String?) {
                executeInMainThread {
                    interactorCallback?.run { onSuccess(applicationToken) }
                }

            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread {
                    // Unlike the user-token interactors, HTTP 401 and 403 are not treated
                    // specially here and go to onFail like any other error.
                    interactorCallback?.run { onFail(message, errorCode, baseError) }
                }
            }

            override fun onNetworkConnectionError() {
                executeInMainThread {
                    interactorCallback?.run { onNetworkConnectionError() }
                }
            }
        })
    }

    /**
     * Base64.NO_WRAP keeps the output on a single line, so the header value has
     * no line break.
     */
    private fun toBase64(text: String) : String {
        var bytes: ByteArray? = null
        try {
            // The header is built from the UTF-8 bytes of the text, so a character outside ASCII
            // in the client id becomes several bytes before encoding.
            bytes = text.toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // trim removes any whitespace at the ends of the encoded string, so the header value ends
        // at the last Base64 character.
        return Base64.encodeToString(bytes, Base64.NO_WRAP).trim()
    }
}
