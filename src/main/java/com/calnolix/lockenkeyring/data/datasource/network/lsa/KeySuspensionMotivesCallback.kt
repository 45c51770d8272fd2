/*
 * Handles the reply of the suspension motives request and maps its wrapped list to
 * KeySuspensionMotive objects for the caller, following the same status rules as the other list
 * callbacks in this package.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.KeySuspensionMotivesResponse
import com.calnolix.lockenkeyring.data.model.mapper.KeySuspensionMotivesMapper
import com.calnolix.lockenkeyring.domain.model.KeySuspensionMotive
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The callback type is in List<KeySuspensionMotive>, so a BaseRequestCallback of a supertype, such
 * as List<Any>, is accepted as well.
 */
class KeySuspensionMotivesCallback(
    private val baseCallback: BaseRequestCallback<in List<KeySuspensionMotive>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GenericListDataResponse<KeySuspensionMotivesResponse>> {


        override fun onResponse(call: Call<GenericListDataResponse<KeySuspensionMotivesResponse>>, response: Response<GenericListDataResponse<KeySuspensionMotivesResponse>>) {
            val code = response.code()
            // Only 200 succeeds; a 200 with a null body fails without a code, and any other status
            // fails with it.
            if (code == 200) {
                response.body()?.let {
                    baseCallback.onSuccess(KeySuspensionMotivesMapper.map(it))
                } ?: run {
                    baseCallback.onFail()
                }
            } else {
                baseCallback.onFail(errorCode = code)
            }
        }

        override fun onFailure(call: Call<GenericListDataResponse<KeySuspensionMotivesResponse>>, t: Throwable) {
            datasource.handleRequestFailure(t, baseCallback)
        }

    }
