/*
 * Adds an abstract session-expired hook on top of BaseRequestCallback.
 */
package com.calnolix.lockenkeyring.presentation.base

abstract class BaseAuthRequestCallback<T> : BaseRequestCallback<T>() {

    abstract fun onSessionExpired()
}
