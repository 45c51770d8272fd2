/*
 * Reports whether the privacy policy acceptance request succeeded, as true on success or as a
 * failure through the caller's callback.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The body is not read; a 200 means the acceptance was stored.
 */
class AcceptPrivacyPolicyCallback(
    private val callback: BaseRequestCallback<in Boolean>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val code = response.code()
        if (code == 200) {
            // Closing the body releases OkHttp's connection; a 200 without a body fails with no
            // code, while other statuses fail with theirs.
            response.body()?.let { it.close(); callback.onSuccess(true) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
