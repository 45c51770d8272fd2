/*
 * Turns the server's single access point reply into a domain AccessPoint through
 * AccessPointDetailMapper, and routes errors to the caller's callback.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.AccessPointResponse
import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.data.model.mapper.AccessPointDetailMapper
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps one access point with its installed locks.
 */
class AccessPointDetailCallback(
    private val callback: BaseRequestCallback<in AccessPoint>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GenericSingleDataResponse<AccessPointResponse>> {

    override fun onResponse(call: Call<GenericSingleDataResponse<AccessPointResponse>>, response: Response<GenericSingleDataResponse<AccessPointResponse>>) {
        val code = response.code()
        // Only 200 succeeds; any other status, 2xx included, fails with that code so the caller
        // can tell responses apart.
        if (code == 200) {
            // A 200 with no body fails with no code, unlike the status branch below.
            response.body()?.let { callback.onSuccess(AccessPointDetailMapper.map(it)) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<GenericSingleDataResponse<AccessPointResponse>>, t: Throwable) {
        // Transport failures, with no HTTP response, are left to the datasource to sort out.
        datasource.handleRequestFailure(t, callback)
    }

}
