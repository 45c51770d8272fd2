package com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager

import android.app.Activity

/**
 * Common methods for iseo sdk manager
 *
 */

interface IseoSdkManager {
    /**
     * Initializing sdk preset
     */
    fun init(activity: Activity, initSdkCallback: InitSdkCallback)

    /**
     * Method to call for release key connection
     * Bluetooth and GPS must be enabled
     */
    fun stopSearch(validationKeyCallback: ValidationKeyCallback)

    /**
     * Method to call for searching a key
     * Bluetooth and GPS must be enabled
     */
    fun searchF9000Key(
        searchKeyCallback: SearchKeyCallback,
        validationKeyCallback: ValidationKeyCallback,
        iseoSdkConfiguration: IseoSdkConfiguration? = null)

    /**
     * @property iseoSdkConfiguration: Optional parameter, can be null, only for polling this configuration is effective
     *
     * Sdk validates key
     */
    fun validateKey(validationKeyCallback: ValidationKeyCallback, iseoSdkConfiguration: IseoSdkConfiguration? = null)

    /**
     * Sdk keeps key alive
     */
    fun keepKeyAlive(validationKeyCallback: ValidationKeyCallback)

    /**
     * Sdk sets validation callbacks to null
     *
     * WARNING [skipFirmwareUpdate] must be called when a key requires a firmware update after all others sdk callbacks
     */
    fun stopKeyAlive(validationKeyCallback: ValidationKeyCallback)

    /**
     * Sdk stop keeping alive key validation polling
     */
    fun stopPolling(validationKeyCallback: ValidationKeyCallback)

    /**
     * WARNING [skipFirmwareUpdate] must be called when a key requires a firmware update
     */
    fun skipFirmwareUpdate()
}
