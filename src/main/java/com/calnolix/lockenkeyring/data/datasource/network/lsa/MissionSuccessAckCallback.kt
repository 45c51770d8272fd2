/*
 * Relays an LsaMissionServerResponse to a BaseRequestCallback of Boolean. onResponse needs status
 * 200 and a body before it reads isSuccess, and onFailure hands transport errors to the
 * datasource's handleRequestFailure.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.LsaMissionServerResponse
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Yields whether the LSA took the acknowledgement of a synchronized mission.
 */
class MissionSuccessAckCallback(
    private val callback: BaseRequestCallback<in Boolean>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<LsaMissionServerResponse> {

    override fun onResponse(call: Call<LsaMissionServerResponse>, response: Response<LsaMissionServerResponse>) {
        val code = response.code()
        if (code == 200) {
            // A body whose success is false, or that has no success field, still reaches onSuccess
            // as false rather than onFail.
            response.body()?.let { callback.onSuccess(it.isSuccess) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<LsaMissionServerResponse>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
