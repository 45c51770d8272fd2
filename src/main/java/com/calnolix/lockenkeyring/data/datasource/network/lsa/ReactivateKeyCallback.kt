package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.fasterxml.jackson.core.type.TypeReference
import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse
import com.calnolix.lockenkeyring.data.model.KeyResponse
import com.calnolix.lockenkeyring.data.model.mapper.KeysMapper
import com.calnolix.lockenkeyring.data.model.mapper.ReactivateKeyErrorMapper
import com.calnolix.lockenkeyring.domain.dto.ReactivateKeyDto
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A 200 yields the updated key under the dto's service id. An error code in the envelope, whether
 * it arrives with a 200 or in the body of another status, fails with the matching BaseError; a
 * code with no matching constant, or no envelope, fails with the HTTP status only.
 */
class ReactivateKeyCallback(
    private val reactivateKeyDto: ReactivateKeyDto,
    private val callback: BaseRequestCallback<in CalnolixKey>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GenericSingleDataResponse<KeyResponse>> {

    override fun onResponse(call: Call<GenericSingleDataResponse<KeyResponse>>, response: Response<GenericSingleDataResponse<KeyResponse>>) {
        val code = response.code()
        val body = response.body() ?: response.errorBody()?.string()?.let {
            try {
                datasource.objectMapper.readValue(it, object : TypeReference<GenericSingleDataResponse<KeyResponse>>() {})
            } catch (e: Exception) {
                null
            }
        }
        if (body?.error?.code != null) {
            callback.onFail(errorCode = code, baseError = ReactivateKeyErrorMapper.map(body))
        } else if (code == 200 && body?.resourceDetail != null) {
            callback.onSuccess(KeysMapper.map(reactivateKeyDto.serviceId!!, body))
        } else if (code == 200) {
            callback.onFail()
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<GenericSingleDataResponse<KeyResponse>>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
