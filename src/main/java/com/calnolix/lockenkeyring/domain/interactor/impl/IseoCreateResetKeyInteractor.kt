/*
 * Asks the network datasource to create a reset key for the request held in interactorDto and
 * reports the result to the caller. run passes the DTO and an anonymous BaseRequestCallback to
 * createResetKey. The success, failure and connection-error outcomes are each forwarded to
 * interactorCallback inside executeInMainThread, with no change to their arguments.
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

class IseoCreateResetKeyInteractor (
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork) : AbstractInteractor<LsaRedKeyRequestDto, BaseRequestCallback<in RedKeyOperationResult>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        // interactorDto!! here and interactorCallback!! in each relay throw if the interactor was
        // not given its DTO and callback before run.
        datasourceNetwork.createResetKey(interactorDto!!, object: BaseRequestCallback<RedKeyOperationResult>(){
            // A null result is not checked here; it reaches the caller's onSuccess as null.
            override fun onSuccess(result: RedKeyOperationResult?) {
                executeInMainThread {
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
