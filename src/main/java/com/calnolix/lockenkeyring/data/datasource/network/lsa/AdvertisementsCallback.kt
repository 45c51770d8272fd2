/*
 * Ends an advertisements request: a 200 body goes through AdvertisementsMapper to onSuccess, and
 * every other outcome lands in the same callback's failure paths, either here or in
 * DatasourceNetworkImpl.handleRequestFailure.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa

import com.calnolix.lockenkeyring.data.model.GetAdvertisementsServerResponse
import com.calnolix.lockenkeyring.data.model.mapper.AdvertisementsMapper
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps the server's advertisement list to domain Advertisement objects through AdvertisementsMapper.
 */
class AdvertisementsCallback(
    private val callback: BaseRequestCallback<in List<Advertisement>>,
    private val datasource: DatasourceNetworkImpl,
) : Callback<List<GetAdvertisementsServerResponse>> {

    override fun onResponse(call: Call<List<GetAdvertisementsServerResponse>>, response: Response<List<GetAdvertisementsServerResponse>>) {
        val code = response.code()
        // Only status 200 succeeds; a null body then fails without a code, other statuses with
        // theirs.
        if (code == 200) {
            response.body()?.let {
                // The whole raw list goes to the mapper in one call; an empty server list still
                // takes this success path.
                callback.onSuccess(AdvertisementsMapper.map(it))
            } ?: run {
                callback.onFail()
            }
        } else {
            callback.onFail(errorCode = code)
        }
    }

    override fun onFailure(call: Call<List<GetAdvertisementsServerResponse>>, t: Throwable) {
        // Transport errors such as timeouts have no status code, so the datasource decides how the
        // caller hears of them.
        datasource.handleRequestFailure(t, callback)
    }

}
