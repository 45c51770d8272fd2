/*
 * Creates SLIP client connections bound to a given Android BluetoothAdapter, combining the
 * portable connection settings with Android GATT I/O settings.
 */
package com.valmerel.io.btle.driver.android.internal.client;

import android.bluetooth.BluetoothAdapter;

import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.driver.android.BtleAndroidGattIoSettings;

/**
 * Creates SLIP client connections on an Android Bluetooth adapter.
 */
public interface IAndroidBtleClientConnectionFactory {

    /**
     * Timeouts from this factory already run when created; a negative period is rejected with
     * IllegalArgumentException.
     */
    ITimeoutFactory getTimeoutFactory();

    /**
     * Millisecond time source, by its name Unix wall-clock time.
     */
    ITimestampProvider getUnixTsProvider();

    /**
     * @return a new connection, not yet connected
     */
    IBtleSlipClientConnection createSlipClientConnection(BluetoothAdapter adapter,
            BtleSlipClientConnectionSettings settings, BtleAndroidGattIoSettings androidGattIoSettings)
            throws IllegalArgumentException;

}
