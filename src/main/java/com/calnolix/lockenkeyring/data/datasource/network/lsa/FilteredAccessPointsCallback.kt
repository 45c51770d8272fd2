/*
 * Maps a filtered access point page to domain AccessPoint objects; the filter dto given at
 * construction supplies the service id that AccessPointsMapper receives alongside the body.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.AccessPointResponse
import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.mapper.AccessPointsMapper
import com.calnolix.lockenkeyring.domain.dto.FilterAccessPointsDto
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Like AccessPointsCallback, but the list arrives wrapped in GenericListDataResponse and is
 * mapped against the filter's service id.
 */
class FilteredAccessPointsCallback(
    private val filterAccessPointsDto: FilterAccessPointsDto,
    private val callback: BaseRequestCallback<in List<AccessPoint>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GenericListDataResponse<AccessPointResponse>> {

    override fun onResponse(call: Call<GenericListDataResponse<AccessPointResponse>>, response: Response<GenericListDataResponse<AccessPointResponse>>) {
        val code = response.code()
        // Only 200 succeeds; a 403, for example, gives onFail(errorCode = 403), and a 200 with no
        // body gives onFail without a code.
        if (code == 200) {
            response.body()?.let {
                // serviceId must be non-null on the dto: a null throws NullPointerException at the
                // !! inside onResponse, and the caller's callback is then not called.
                callback.onSuccess(AccessPointsMapper.map(it, filterAccessPointsDto.serviceId!!))
            } ?: run {
                callback.onFail()
            }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<GenericListDataResponse<AccessPointResponse>>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
