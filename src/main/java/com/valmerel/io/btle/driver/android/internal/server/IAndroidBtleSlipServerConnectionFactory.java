/*
 * Builds one server connection per connected client BluetoothDevice, tied to the GATT I/O handler
 * through which its output notifications are sent.
 */
package com.valmerel.io.btle.driver.android.internal.server;

import android.bluetooth.BluetoothDevice;

import com.valmerel.io.btle.api.core.BtleSlipServerConnectionSettings;

/**
 * Creates the server connection for one client device.
 */
public interface IAndroidBtleSlipServerConnectionFactory {

    IAndroidBtleSlipServerConnection createSlipServerConnection(BtleSlipServerConnectionSettings connSettings,
            IAndroidBtleSlipServerGattIoHandler serverGattIoHandler, BluetoothDevice androidClientDevice)
            throws IllegalArgumentException;

}
