package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.mapper.AdvertisementsMapper
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The body already deserializes into domain Advertisement objects, yet still passes through
 * AdvertisementsMapper before reaching the caller.
 */
class GetAdvertisementsCallback(
    private val callback: BaseRequestCallback<in List<Advertisement>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<List<Advertisement>> {

    override fun onResponse(call: Call<List<Advertisement>>, response: Response<List<Advertisement>>) {
        val code = response.code()
        // Only status 200 succeeds; a null body then fails without a code, other statuses with
        // theirs.
        if (code == 200) {
            response.body()?.let {
                callback.onSuccess(AdvertisementsMapper.map(it))
            } ?: run {
                callback.onFail()
            }
        } else {
            callback.onFail(code = code)
        }
    }

    override fun onFailure(call: Call<List<Advertisement>>, t: Throwable) {
        datasource.handleRequestFailure(t, callback)
    }

}
