package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ConnectivityInterceptor
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Any 2xx means the user was deleted; the body is not read. This callback gets no datasource, so it
 * sorts transport failures itself: no connectivity, or a plain failure without a code.
 */
class DeleteUserProfileCallback(
    private val callback: BaseRequestCallback<in Boolean>
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        response.body()?.close()
        if (response.isSuccessful) {
            callback.onSuccess(true)
        } else {
            callback.onFail(errorCode = response.code())
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        if (t is ConnectivityInterceptor.NoConnectivityException) {
            callback.onNetworkConnectionError()
        } else {
            callback.onFail()
        }
    }

}
