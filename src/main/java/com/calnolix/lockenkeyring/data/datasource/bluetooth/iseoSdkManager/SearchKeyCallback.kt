package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

/**
 * Callbacks for Key research
 *
 */

abstract class SearchKeyCallback : KeyCallback() {

    /**
     * fill this method with UI actions on Bluetooth Not Supported
     */
    abstract fun onBluetoothNotSupported()

    /**
     * fill this method with UI actions on GPS Disabled
     */
    abstract fun onGpsDisabled()

    /**
     * fill this method with UI actions on Bluetooth Permission Not Granted
     */
    abstract fun onBluetoothPermissionNotGranted()

    /**
     * fill this method with UI actions on Location Permission Not Granted
     */
    abstract fun onLocationPermissionNotGranted()

    /**
     * Fill this method with UI actions to present serial number of sdk found key through Activity/Fragment.
     */
    abstract fun onKeyFound(keySN: String)

    /**
     * fill this method with UI actions on Scan Started
     */
    abstract fun onScanStarted()
}
