/*
 * Requests creation of an events-reader key over the network and passes the outcome back to the
 * caller. run hands interactorDto to DatasourceNetwork.createEventsReaderKey together with an
 * adapter callback. Each of that callback's three outcomes (success, failure, no connection) is
 * relayed unchanged to interactorCallback through executeInMainThread. Both interactorDto and
 * interactorCallback must be set before run is called.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.LsaRedKeyRequestDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.RedKeyOperationResult
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

class IseoCreateReadEventsKeyInteractor (
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork) : AbstractInteractor<LsaRedKeyRequestDto, BaseRequestCallback<in RedKeyOperationResult>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // The !! throws a NullPointerException if no request DTO was supplied; the anonymous
        // callback exists only to relay results.
        datasourceNetwork.createEventsReaderKey(interactorDto!!, object: BaseRequestCallback<RedKeyOperationResult>(){
            override fun onSuccess(result: RedKeyOperationResult?) {
                executeInMainThread {
                    interactorCallback!!.onSuccess(result)
                }
            }

            // The message, error code and error object are forwarded as they arrive, nulls
            // included.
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
