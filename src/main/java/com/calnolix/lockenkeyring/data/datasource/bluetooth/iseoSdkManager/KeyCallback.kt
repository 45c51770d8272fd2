package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

/**
 * Callbacks for bluetooth plugin
 *
 */

abstract class KeyCallback {

    /**
     * fill this method with UI actions on Key Disconnection
     */
    abstract fun onKeyDisconnected()

    /**
     * fill this method with UI actions on Bluetooth Disabled
     */
    abstract fun onBluetoothDisabled()
}
