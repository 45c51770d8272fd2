/*
 * Relays the programmer-key reply to a BaseRequestCallback of RedKeyOperationResult. A 200 with a
 * body succeeds, while a missing body or any other status fails, and transport errors go to the
 * datasource.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.LsaKeyServerResponse
import com.calnolix.lockenkeyring.domain.model.RedKeyOperationResult
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Turns the LSA reply to a programmer key request into a RedKeyOperationResult.
 */
class ProgrammerKeyCallback(
    private val callback: BaseRequestCallback<in RedKeyOperationResult>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<LsaKeyServerResponse> {

    override fun onResponse(call: Call<LsaKeyServerResponse>, response: Response<LsaKeyServerResponse>) {
        val code = response.code()
        if (code == 200) {
            // The server's isSuccess and error both travel inside the result, so a body whose
            // isSuccess is false still arrives through onSuccess rather than onFail.
            response.body()?.let { callback.onSuccess(RedKeyOperationResult(it.isSuccess, it.error)) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<LsaKeyServerResponse>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
