/*
 * Fetches the terms-and-conditions text for the language in the request DTO from the network data
 * source and relays the outcome to the caller's callback. run passes an inner callback to
 * DatasourceNetwork, and each of its three outcomes is forwarded unchanged to interactorCallback
 * through executeInMainThread.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.GetTermsConditionsDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

class GetTermsAndConditionsInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork
) : AbstractInteractor<GetTermsConditionsDto, BaseRequestCallback<in String>>(
    interactorExecutor,
    mainThreadExecutor
) {
    /**
     * interactorDto and its language must be set before run. The !! operators throw
     * NullPointerException if either is null, before any request is made.
     */
    override fun run() {
        datasourceNetwork.getTermsAndConditions(
            interactorDto!!.language!!,
            object : BaseRequestCallback<String>() {
                override fun onSuccess(result: String?) {
                    executeInMainThread { interactorCallback!!.onSuccess(result) }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    executeInMainThread { interactorCallback!!.onFail(message, errorCode, baseError) }
                }

                override fun onNetworkConnectionError() {
                    executeInMainThread { interactorCallback!!.onNetworkConnectionError() }
                }
            }
        )
    }
}
