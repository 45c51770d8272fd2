/*
 * Turns the list of an access point's plannings into AccessPointPlanningsInfo objects through
 * PlanningsInfoMapper; errors go to the caller's callback.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.PlanningsInfoResponse
import com.calnolix.lockenkeyring.data.model.mapper.PlanningsInfoMapper
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningsInfo
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps the plannings of an access point.
 */
class AccessPointPlanningsCallback(
    private val callback: BaseRequestCallback<in List<AccessPointPlanningsInfo>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GenericListDataResponse<PlanningsInfoResponse>> {

    override fun onResponse(call: Call<GenericListDataResponse<PlanningsInfoResponse>>, response: Response<GenericListDataResponse<PlanningsInfoResponse>>) {
        val code = response.code()
        // Any status other than 200, including other 2xx, fails with its code.
        if (code == 200) {
            // The mapper gets the whole GenericListDataResponse wrapper, not just its list; a null
            // body fails with no code.
            response.body()?.let { callback.onSuccess(PlanningsInfoMapper.map(it)) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<GenericListDataResponse<PlanningsInfoResponse>>, t: Throwable) {
        // Failures without an HTTP status are handed to the datasource along with the caller's
        // callback.
        datasource.handleRequestFailure(t, callback)
    }

}
