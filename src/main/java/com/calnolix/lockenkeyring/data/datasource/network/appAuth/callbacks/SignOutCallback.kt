package com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks

/**
 * Simple callback to forward sign out event ended
 *
 */
interface SignOutCallback {
    /**
     * Triggered when sign out is completed
     *
     */
    fun onCompleted()
}
