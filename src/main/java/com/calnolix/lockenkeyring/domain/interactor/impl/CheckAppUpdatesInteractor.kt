/*
 * Asks the network data source whether an app update is available, with no tokens or DTO involved.
 * The executor runs run off the main thread. Each result of checkAppUpdates is posted to the main
 * thread and passed on unchanged to the callback given to execute.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.interactor.InteractorDto
import com.calnolix.lockenkeyring.domain.model.ApiVersion
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

class CheckAppUpdatesInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork
) : AbstractInteractor<InteractorDto, BaseRequestCallback<ApiVersion>>(
    interactorExecutor,
    mainThreadExecutor
) {

    private val TAG = "CheckAppUpdatesInteractor"

    /**
     * No interactorDto is read, so execute can be called with only a callback.
     */
    override fun run() {
        datasourceNetwork.checkAppUpdates(object : BaseRequestCallback<ApiVersion>() {
            override fun onSuccess(result: ApiVersion?) {
                executeInMainThread {
                    // The !! holds because execute takes a non-null callback and stores it before
                    // handing this interactor to the executor.
                    interactorCallback!!.onSuccess(result)
                }
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread {
                    interactorCallback!!.onFail(message, errorCode, baseError)
                }
            }

            override fun onNetworkConnectionError() {
                executeInMainThread {
                    interactorCallback!!.onNetworkConnectionError()
                }
            }
        })
    }
}
