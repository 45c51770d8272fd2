/*
 * Turns an Atlas address reply into an IseoAtlas. A 200 with a body goes through IseoAtlasMapper,
 * a 200 without one and every other status fail, and a request that never gets a reply goes to the
 * datasource's handleRequestFailure with the caller's callback.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GetAtlasAddressServerResponse
import com.calnolix.lockenkeyring.data.model.mapper.IseoAtlasMapper
import com.calnolix.lockenkeyring.domain.model.IseoAtlas
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Builds an IseoAtlas from the address response; AtlasAddressHeadersCallback builds the same type
 * from a different response through another IseoAtlasMapper.map overload.
 */
class AtlasAddressCallback(
    private val callback: BaseRequestCallback<in IseoAtlas>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GetAtlasAddressServerResponse> {

    override fun onResponse(call: Call<GetAtlasAddressServerResponse>, response: Response<GetAtlasAddressServerResponse>) {
        val code = response.code()
        // Status 200 is the only success case; a 500, for example, reaches the caller as
        // onFail(errorCode = 500).
        if (code == 200) {
            response.body()?.let {
                callback.onSuccess(IseoAtlasMapper.map(it))
            } ?: run {
                callback.onFail()
            }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<GetAtlasAddressServerResponse>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
