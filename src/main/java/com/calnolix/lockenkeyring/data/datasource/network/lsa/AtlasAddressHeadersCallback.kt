/*
 * Turns an Atlas information reply into an IseoAtlas for the caller; the IseoAtlasMapper.map
 * overload that runs is picked by the body's static type, GetAtlasInformationServerResponse.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GetAtlasInformationServerResponse
import com.calnolix.lockenkeyring.data.model.mapper.IseoAtlasMapper
import com.calnolix.lockenkeyring.domain.model.IseoAtlas
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Same flow as AtlasAddressCallback, but reads GetAtlasInformationServerResponse; both give the
 * caller an IseoAtlas.
 */
class AtlasAddressHeadersCallback(
    private val callback: BaseRequestCallback<in IseoAtlas>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GetAtlasInformationServerResponse> {

    override fun onResponse(call: Call<GetAtlasInformationServerResponse>, response: Response<GetAtlasInformationServerResponse>) {
        val code = response.code()
        if (code == 200) {
            // The body is read once into a local, so the null check and the mapping see the same
            // value; a 200 with no body ends in onFail without a code.
            val body = response.body()
            body?.let {
                callback.onSuccess(IseoAtlasMapper.map(it))
            } ?: run {
                callback.onFail()
            }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    /**
     * The throwable and the caller's callback go to the datasource's handleRequestFailure, the
     * same handler the other callbacks in this package use.
     */
    override fun onFailure(call: Call<GetAtlasInformationServerResponse>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
