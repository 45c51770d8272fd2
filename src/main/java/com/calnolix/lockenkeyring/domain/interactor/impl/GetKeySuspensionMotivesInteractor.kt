/*
 * Loads the key suspension motives for one service and relays the network result to a
 * BaseRequestCallback. run reads the service id from interactorDto and calls
 * datasourceNetwork.getKeySuspensionMotives without any auth headers, and each of the three
 * outcomes is forwarded unchanged through executeInMainThread.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.KeySuspensionMotivesDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.KeySuspensionMotive
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

class GetKeySuspensionMotivesInteractor(interactorExecutor: InteractorExecutor,
                                        mainThreadExecutor: MainThreadExecutor,
                                        private val datasourceNetwork: DatasourceNetwork) :
    AbstractInteractor<KeySuspensionMotivesDto, BaseRequestCallback<in List<KeySuspensionMotive>>>
        (interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // Both interactorDto and its serviceId must be non-null before run; if either is null, the
        // !! operators throw NullPointerException before any request is made.
        datasourceNetwork.getKeySuspensionMotives(interactorDto!!.serviceId!!,
            object : BaseRequestCallback<List<KeySuspensionMotive>>() {
                override fun onSuccess(result: List<KeySuspensionMotive>?) {
                    executeInMainThread {
                        interactorCallback?.onSuccess(result)
                    }
                }

                override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                    // No status code is treated as session expiry here, so 401 and 403 reach
                    // onFail like any other failure.
                    executeInMainThread {
                        interactorCallback?.onFail(message, errorCode, baseError)
                    }
                }

                override fun onNetworkConnectionError() {
                    executeInMainThread {
                        interactorCallback?.onNetworkConnectionError()
                    }
                }
            }
        )
    }
}
