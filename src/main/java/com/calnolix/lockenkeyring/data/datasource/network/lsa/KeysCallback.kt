/*
 * Receives a list of GenericResponse<KeyResponse> from Retrofit and hands KeysMapper's result to a
 * BaseRequestCallback of CalnolixKey lists. onResponse chooses success or failure by status and
 * body, while onFailure passes transport errors, with the same callback, to the datasource.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GenericResponse
import com.calnolix.lockenkeyring.data.model.KeyResponse
import com.calnolix.lockenkeyring.data.model.mapper.KeysMapper
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Flattens the per-service key responses into domain CalnolixKey objects through KeysMapper.
 */
class KeysCallback(
    private val callback: BaseRequestCallback<in List<CalnolixKey>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<List<GenericResponse<KeyResponse>>> {

    override fun onResponse(call: Call<List<GenericResponse<KeyResponse>>>, response: Response<List<GenericResponse<KeyResponse>>>) {
        val code = response.code()
        if (code == 200) {
            response.body()?.let {
                // The whole list goes to KeysMapper in one call, so an empty list still succeeds
                // with whatever the mapper returns.
                callback.onSuccess(KeysMapper.map(it))
            } ?: run {
                // A 200 with a null body fails with no code.
                callback.onFail()
            }
        } else {
            // A non-200 status fails with that status as errorCode, so a 401 gives
            // onFail(errorCode = 401).
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<List<GenericResponse<KeyResponse>>>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
