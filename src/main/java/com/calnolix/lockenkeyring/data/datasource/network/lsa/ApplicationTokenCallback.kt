/*
 * Extracts the access token from a token endpoint reply and hands only that string to the caller;
 * the rest of the body is dropped.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GetApplicationTokenResponse
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApplicationTokenCallback(
    private val callback: BaseRequestCallback<in String>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GetApplicationTokenResponse> {

    override fun onResponse(call: Call<GetApplicationTokenResponse>, response: Response<GetApplicationTokenResponse>) {
        val code = response.code()
        // Any status but 200, such as 401, fails with that code; a 200 without a body fails
        // without one.
        if (code == 200) {
            response.body()?.let { callback.onSuccess(it.accessToken) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<GetApplicationTokenResponse>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
