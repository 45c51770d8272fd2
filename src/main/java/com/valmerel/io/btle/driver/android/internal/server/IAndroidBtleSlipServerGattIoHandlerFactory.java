package com.valmerel.io.btle.driver.android.internal.server;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.valmerel.io.btle.api.core.BtleSlipServerConnectionSettings;
import com.valmerel.io.btle.api.core.BtleSlipServerGattConfiguration;
import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;

/**
 * Base interface for factories building instances of {@link IAndroidBtleSlipServerGattIoHandler}. Used to avoid
 * coupling SLIP Server session (that provides Advertiser/Scanner capabilities) to the underlying Gatt Server.
 */
public interface
IAndroidBtleSlipServerGattIoHandlerFactory {

    /**
     * Convenience getter.
     *
     * @return host Android App Context
     */
    Context getAndroidAppContext();

    /**
     * Convenience getter.
     *
     * @return <code>BluetoothManager</code> instance to interact with host OS
     */
    BluetoothManager getAndroidBtMgr();

    /**
     * Builds new Gatt IO handler.
     *
     * @param gattConfig offered Gatt service/characteristics definition
     * @param connSettings advanced BLE connection settings (usually SLIP-related)
     * @param slipServerEvtDispatcher needed to dispatch system-related Gatt events towards associated SLIP Server
     * @return new instance
     * @throws IllegalArgumentException if <code>null</code> <code>gattConfig</code> given
     * @throws BtleSlipServerStartFailedException if failed to initialize Gatt services sub-system
     */
    IAndroidBtleSlipServerGattIoHandler createSlipServerGattIoHandler(
            BtleSlipServerGattConfiguration gattConfig,
            BtleSlipServerConnectionSettings connSettings,
            IAndroidBtleSlipServerEvtDispatcher slipServerEvtDispatcher)
            throws IllegalArgumentException,
            BtleSlipServerStartFailedException;

}
