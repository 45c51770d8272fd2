/*
 * Fetches the gate list for an LsaRedKeyRequestDto through DatasourceNetwork.getGates and relays
 * the outcome to the interactor's callback. run() passes the stored DTO with an anonymous
 * callback, and each of its three outcomes (a possibly null list, a failure with message, code and
 * error, or a lost connection) is handed on through executeInMainThread.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.LsaRedKeyRequestDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.domain.model.LsaGate
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

class IseoGetGatesInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        private val datasourceNetwork: DatasourceNetwork
): AbstractInteractor<LsaRedKeyRequestDto, BaseRequestCallback<List<LsaGate>>>(interactorExecutor, mainThreadExecutor){

    override fun run() {

        // The DTO must be set before run(); if it is null, the !! throws before any request is
        // made.
        datasourceNetwork.getGates(interactorDto!!,object :BaseRequestCallback<List<LsaGate>>(){

            override fun onSuccess(result: List<LsaGate>?) {

                executeInMainThread {
                    // interactorCallback is read when the posted block runs, not when the request
                    // started, so clearing it in between makes this !! throw.
                    interactorCallback!!.onSuccess(result)
                }
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {

                executeInMainThread {
                    interactorCallback!!.onFail(
                            message, errorCode,baseError
                    )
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
