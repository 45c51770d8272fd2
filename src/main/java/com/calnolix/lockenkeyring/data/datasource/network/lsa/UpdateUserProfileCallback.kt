/*
 * Relays the profile returned by an update call to a BaseRequestCallback of UserProfile, mapping
 * it through UserProfileMapper. The status is checked before the body, and onFailure hands
 * transport errors, with the same callback, to the datasource.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.UserProfileResponse
import com.calnolix.lockenkeyring.data.model.mapper.UserProfileMapper
import com.calnolix.lockenkeyring.domain.model.UserProfile
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps the profile the server returns after an update.
 */
class UpdateUserProfileCallback(
    private val callback: BaseRequestCallback<in UserProfile>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<UserProfileResponse> {

    override fun onResponse(call: Call<UserProfileResponse>, response: Response<UserProfileResponse>) {
        val code = response.code()
        if (code == 200) {
            // Mapping runs only for a 200 with a body; a 200 with no body fails with no code,
            // while other statuses keep their code.
            response.body()?.let { callback.onSuccess(UserProfileMapper.map(it)) } ?: run { callback.onFail() }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
