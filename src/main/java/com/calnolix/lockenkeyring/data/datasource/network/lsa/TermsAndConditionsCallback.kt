package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads the terms and conditions page as one HTML string. A missing page fails with its code, 404,
 * which the caller answers by asking for the English page.
 */
class TermsAndConditionsCallback(
    private val callback: BaseRequestCallback<in String>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val code = response.code()
        if (code == 200) {
            response.body()?.let { callback.onSuccess(it.string()) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
