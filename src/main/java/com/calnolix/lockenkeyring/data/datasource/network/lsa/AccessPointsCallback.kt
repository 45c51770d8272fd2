/*
 * Turns the reply of an access point list request into domain AccessPoint objects for the caller's
 * BaseRequestCallback. Retrofit calls onResponse for any HTTP reply and onFailure when no reply
 * arrives, and onResponse ends in one callback call.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.AccessPointResponse
import com.calnolix.lockenkeyring.data.model.GenericResponse
import com.calnolix.lockenkeyring.data.model.mapper.AccessPointsMapper
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccessPointsCallback(
    private val callback: BaseRequestCallback<in List<AccessPoint>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<List<GenericResponse<AccessPointResponse>>> {

    override fun onResponse(call: Call<List<GenericResponse<AccessPointResponse>>>, response: Response<List<GenericResponse<AccessPointResponse>>>) {
        val code = response.code()
        // Only 200 counts as success; any other status, other 2xx codes included, goes to onFail
        // with that code, so a 404 gives onFail(errorCode = 404).
        if (code == 200) {
            response.body()?.let {
                callback.onSuccess(AccessPointsMapper.map(it))
            } ?: run {
                callback.onFail()
            }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<List<GenericResponse<AccessPointResponse>>>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
