/*
 * Receives the reply of a key event list request and maps its wrapped list to CalnolixKeyEvent
 * objects through KeyEventsMapper. Both the reply path and the failure path report to the same
 * baseCallback.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GenericListDataResponse
import com.calnolix.lockenkeyring.data.model.KeyEventResponse
import com.calnolix.lockenkeyring.data.model.mapper.KeyEventsMapper
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyEvent
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps a wrapped key event list to CalnolixKeyEvent objects; the request callback is named
 * baseCallback to keep it apart from Retrofit's Call.
 */
class KeyEventsCallback(
    private val baseCallback: BaseRequestCallback<in List<CalnolixKeyEvent>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<GenericListDataResponse<KeyEventResponse>> {


        override fun onResponse(call: Call<GenericListDataResponse<KeyEventResponse>>, response: Response<GenericListDataResponse<KeyEventResponse>>) {
            val code = response.code()
            // Only 200 succeeds; any other status goes to onFail with that code, and a 200 with a
            // null body goes to onFail without one.
            if (code == 200) {
                response.body()?.let {
                    baseCallback.onSuccess(KeyEventsMapper.map(it))
                } ?: run {
                    baseCallback.onFail()
                }
            } else {
                baseCallback.onFail(errorCode = code)
            }
        }

        /**
         * Here the Call parameter is named callback; the throwable goes with baseCallback to
         * handleRequestFailure.
         */
        override fun onFailure(callback: Call<GenericListDataResponse<KeyEventResponse>>, t: Throwable) {
            datasource.handleRequestFailure(t, baseCallback)
        }

    }
