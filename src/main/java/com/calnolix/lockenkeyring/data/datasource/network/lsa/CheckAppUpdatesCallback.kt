/*
 * Reads the server's app version requirement, maps it to an ApiVersion through AppVersionMapper,
 * and reports it or a failure to the caller's callback.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.AppVersionResponse
import com.calnolix.lockenkeyring.data.model.mapper.AppVersionMapper
import com.calnolix.lockenkeyring.domain.model.ApiVersion
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps the app version requirement to an ApiVersion.
 */
class CheckAppUpdatesCallback(
    private val callback: BaseRequestCallback<in ApiVersion>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<AppVersionResponse> {

    override fun onResponse(call: Call<AppVersionResponse>, response: Response<AppVersionResponse>) {
        val code = response.code()
        if (code == 200) {
            // Only a 200 with a body reaches the mapper; a null body fails with no code, other
            // statuses with theirs.
            response.body()?.let { callback.onSuccess(AppVersionMapper.map(it)) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<AppVersionResponse>, t: Throwable) {
        // Transport failures go to the datasource's shared handler.
        datasource.handleRequestFailure(t, callback)
    }

}
