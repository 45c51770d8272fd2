package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

/**
 * Default empty abstract callback to forward SDK init event
 *
 */

abstract class InitSdkCallback {
    /**
     * fill this method with UI actions presenting SDK as initialized
     */
    abstract fun onSdkInitialized()
}
