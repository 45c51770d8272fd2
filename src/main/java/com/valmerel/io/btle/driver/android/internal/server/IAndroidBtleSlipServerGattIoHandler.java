package com.valmerel.io.btle.driver.android.internal.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.exception.BtleSlipIoException;
import com.valmerel.io.btle.api.exception.BtleSlipServerNotConnectedException;

/**
 * Owns the Android GATT server of a SLIP server session and the connections of its clients.
 */
public interface IAndroidBtleSlipServerGattIoHandler {

    boolean isActive();

    /**
     * @return the Bluetooth manager, or {@code null} if not active
     */
    BluetoothManager getAndroidBtManager();

    /**
     * @return the GATT server, or {@code null} if not active
     */
    BluetoothGattServer getAndroidGattServer();

    /**
     * Notifies one block of SLIP output data to the given client.
     */
    void sendSlipOutputNotification(BluetoothDevice target, UBytes slipPayload)
            throws IllegalArgumentException, BtleSlipServerNotConnectedException, BtleSlipIoException;

    void close();

}
