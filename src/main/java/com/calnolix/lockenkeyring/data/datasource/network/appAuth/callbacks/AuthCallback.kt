package com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks

/**
 * Simple common callback to forward authentication events.
 *
 */
interface AuthCallback {
    /**
     * Triggered when domain layer has successfully got valid auth tokens from authentication response
     *
     */
    fun onCompleted()

    /**
     * Triggered when domain layer has not properly got valid auth tokens from authentication response
     *
     */
    fun onFailure()
}
