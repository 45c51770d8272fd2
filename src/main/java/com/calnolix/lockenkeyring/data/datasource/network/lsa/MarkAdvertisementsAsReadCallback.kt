/*
 * Relays the id list from a mark-as-read call to a BaseRequestCallback. A 200 with a body succeeds
 * with that list, and a 200 without one fails with no code. Other statuses fail with their code,
 * and transport errors go to the datasource.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The ids the server marked as read are passed through unmapped.
 */
class MarkAdvertisementsAsReadCallback(
    private val callback: BaseRequestCallback<in List<Int>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<List<Int>> {

    override fun onResponse(call: Call<List<Int>>, response: Response<List<Int>>) {
        val code = response.code()
        if (code == 200) {
            // An empty list still succeeds.
            response.body()?.let { callback.onSuccess(it) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<List<Int>>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
