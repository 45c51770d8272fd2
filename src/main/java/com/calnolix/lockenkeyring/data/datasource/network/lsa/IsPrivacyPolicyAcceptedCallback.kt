/*
 * Relays the privacy-acceptance reply to a BaseRequestCallback of Boolean. A 200 with a body
 * yields its isAccepted flag, and a 200 with no body fails without a code. Any other status fails
 * with that status, and transport errors go to the datasource's handleRequestFailure.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.LsaAcceptedPrivacyServerResponse
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Yields whether the user accepted the latest privacy policy.
 */
class IsPrivacyPolicyAcceptedCallback(
    private val callback: BaseRequestCallback<in Boolean>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<LsaAcceptedPrivacyServerResponse> {

    override fun onResponse(call: Call<LsaAcceptedPrivacyServerResponse>, response: Response<LsaAcceptedPrivacyServerResponse>) {
        val code = response.code()
        if (code == 200) {
            // An isAccepted of false still counts as a success; only a missing body fails here.
            response.body()?.let { callback.onSuccess(it.isAccepted) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<LsaAcceptedPrivacyServerResponse>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
