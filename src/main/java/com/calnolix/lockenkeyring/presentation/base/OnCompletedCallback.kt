/*
 * Single-method callback that delivers an optional result when work completes.
 */
package com.calnolix.lockenkeyring.presentation.base

abstract class OnCompletedCallback<T> {
    abstract fun onCompleted(result: T? = null)
}
