/*
 * Turns a single-planning reply into an AccessPointPlanningDetail through PlanningDetailMapper and
 * forwards errors to the caller's callback.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.data.model.PlanningDetailResponse
import com.calnolix.lockenkeyring.data.model.mapper.PlanningDetailMapper
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetail
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps one planning with its weekly timetable.
 */
class AccessPointPlanningDetailCallback(
    private val callback: BaseRequestCallback<in AccessPointPlanningDetail>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GenericSingleDataResponse<PlanningDetailResponse>> {

    override fun onResponse(call: Call<GenericSingleDataResponse<PlanningDetailResponse>>, response: Response<GenericSingleDataResponse<PlanningDetailResponse>>) {
        val code = response.code()
        // Status 200 is the only success; a 201 or 204 fails with its code just as a 4xx would.
        if (code == 200) {
            // An empty 200 body calls onFail() without a code, so the caller sees a failure it
            // cannot tie to a status.
            response.body()?.let { callback.onSuccess(PlanningDetailMapper.map(it)) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<GenericSingleDataResponse<PlanningDetailResponse>>, t: Throwable) {
        // No HTTP response exists here, so the throwable goes to the shared handler in
        // DatasourceNetworkImpl.
        datasource.handleRequestFailure(t, callback)
    }

}
