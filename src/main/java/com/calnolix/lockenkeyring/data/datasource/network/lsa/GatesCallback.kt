/*
 * Turns a Retrofit reply with a gate list into domain LsaGate objects for a BaseRequestCallback.
 * onResponse tests the status first, then the body's list and result. onFailure passes transport
 * errors, with the same callback, to the datasource's handleRequestFailure.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GetGatesServerResponse
import com.calnolix.lockenkeyring.data.model.mapper.GatesMapper
import com.calnolix.lockenkeyring.domain.model.LsaGate
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GatesCallback(
    private val callback: BaseRequestCallback<in List<LsaGate>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GetGatesServerResponse> {

    override fun onResponse(call: Call<GetGatesServerResponse>, response: Response<GetGatesServerResponse>) {
        val code = response.code()
        if (code == 200) {
            val body = response.body()
            // A gate list means success, whatever result holds.
            if (body?.gateList != null) {
                callback.onSuccess(GatesMapper.map(body.gateList!!))
            } else if (body?.result != null && body.result == -1) {
                callback.onFail(errorCode = body.result)
            } else {
                // A null body, or no list and any other result, fails without a code.
                callback.onFail()
            }
        } else {
            // Non-200 statuses skip the body checks and fail with the status itself.
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<GetGatesServerResponse>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
