/*
 * Interactor callback with three outcomes: success with an optional result, failure with optional
 * details, or a network connection error.
 */
package com.calnolix.lockenkeyring.presentation.base

import com.calnolix.lockenkeyring.domain.interactor.InteractorCallback

abstract class BaseRequestCallback<T> : InteractorCallback() {
    abstract fun onSuccess(result: T? = null)
    abstract fun onFail(message: String? = null, errorCode: Int? = null, baseError: BaseError? = null)
    abstract fun onNetworkConnectionError()
}
