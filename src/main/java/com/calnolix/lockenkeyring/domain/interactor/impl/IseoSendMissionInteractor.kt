/*
 * Starts a mission for an LsaMissionRequestDto through DatasourceNetwork.startMission and relays
 * the Boolean outcome to the interactor's callback. run() passes the stored DTO with an anonymous
 * callback whose success, failure and connection-error branches each forward their arguments
 * unchanged through executeInMainThread.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.LsaMissionRequestDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

class IseoSendMissionInteractor(
        interactorExecutor: InteractorExecutor,
        mainThreadExecutor: MainThreadExecutor,
        private val datasourceNetwork: DatasourceNetwork
): AbstractInteractor<LsaMissionRequestDto, BaseRequestCallback<Boolean>>(interactorExecutor, mainThreadExecutor){

    override fun run() {

        // The DTO must be set before run(); if it is null, the !! throws and no mission request is
        // made.
        datasourceNetwork.startMission(interactorDto!!,object : BaseRequestCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {
                executeInMainThread {
                    // The Boolean is passed on as received, so the listener must handle null as
                    // well as true and false.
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
