/*
 * Passes the tag strings of a 200 reply to the caller as they arrive, with no mapper; other
 * statuses fail with their code and transport failures go to the datasource.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdvertisementTagsCallback(
    private val callback: BaseRequestCallback<in List<String>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<List<String>> {

    override fun onResponse(call: Call<List<String>>, response: Response<List<String>>) {
        val code = response.code()
        if (code == 200) {
            // A 200 with a null body fails without a code.
            response.body()?.let { callback.onSuccess(it) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<List<String>>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
