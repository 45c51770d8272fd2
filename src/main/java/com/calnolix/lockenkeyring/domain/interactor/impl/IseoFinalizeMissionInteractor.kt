/*
 * Sends a mission-finalize request built from interactorDto to DatasourceNetwork.finalizeMission
 * and relays the Boolean outcome. The adapter callback forwards success, failure and connection
 * loss to interactorCallback through executeInMainThread. The DTO and the callback must both be
 * set before run, because each is dereferenced with !!.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.LsaMissionRequestDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

class IseoFinalizeMissionInteractor (
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork) : AbstractInteractor<LsaMissionRequestDto, BaseRequestCallback<in Boolean>>(interactorExecutor, mainThreadExecutor) {

    override fun run() {
        datasourceNetwork.finalizeMission(interactorDto!!, object: BaseRequestCallback<Boolean>(){
            // The Boolean is nullable and is forwarded as is, so a false or null result still
            // arrives through onSuccess, not onFail.
            override fun onSuccess(result: Boolean?) {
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
