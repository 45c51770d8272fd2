package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.mapper.KeysMapper
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The body already deserializes as domain CalnolixKey objects and is still run through KeysMapper
 * before the caller sees it.
 */
class GetKeysCallback(
    private val callback: BaseRequestCallback<in List<CalnolixKey>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<List<CalnolixKey>> {

    override fun onResponse(call: Call<List<CalnolixKey>>, response: Response<List<CalnolixKey>>) {
        val code = response.code()
        if (code == 200) {
            response.body()?.let {
                callback.onSuccess(KeysMapper.map(it))
            } ?: run {
                // A 200 with a null body fails with no code.
                callback.onFail()
            }
        } else {
            callback.onFail(code = code)
        }
    }

    override fun onFailure(call: Call<List<CalnolixKey>>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
