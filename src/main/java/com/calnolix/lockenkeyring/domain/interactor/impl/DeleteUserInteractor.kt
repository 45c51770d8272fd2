/*
 * Deletes a user profile over the network and relays the outcome to the caller's callback. run
 * builds bearer and JSON-accept headers from the DTO and calls deleteUserProfile. Each of the
 * three callback outcomes is passed on unchanged through executeInMainThread.
 */
package com.calnolix.lockenkeyring.domain.interactor.impl

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork
import com.calnolix.lockenkeyring.domain.dto.DeleteUserDto
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor
import com.calnolix.lockenkeyring.domain.interactor.AbstractInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback

class DeleteUserInteractor(
    interactorExecutor: InteractorExecutor,
    mainThreadExecutor: MainThreadExecutor,
    private val datasourceNetwork: DatasourceNetwork
) :
    AbstractInteractor<DeleteUserDto, BaseRequestCallback<Boolean>>(interactorExecutor, mainThreadExecutor) {

    private val TAG = "DeleteUserInteractor"

    /**
     * interactorDto, its applicationToken and its userProfileId must all be set before run,
     * because each !! throws NullPointerException on null. With the token abc, the header becomes
     * "Bearer abc".
     */
    override fun run() {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer " + interactorDto!!.applicationToken!!
        headers["Accept"] = "application/json"
        datasourceNetwork.deleteUserProfile(headers, interactorDto!!.userProfileId!!, object : BaseRequestCallback<Boolean>() {
            // interactorCallback is nullable, so a result is dropped when no callback is set.
            override fun onSuccess(result: Boolean?) {
                executeInMainThread { interactorCallback?.onSuccess(result) }
            }

            override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
                executeInMainThread { interactorCallback?.onFail(message, errorCode, baseError) }
            }

            override fun onNetworkConnectionError() {
                executeInMainThread { interactorCallback?.onNetworkConnectionError() }
            }

        })
    }
}
