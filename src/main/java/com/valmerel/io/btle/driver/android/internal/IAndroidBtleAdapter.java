/*
 * Adds to IBtleAdapter the Android objects behind it: the platform BluetoothAdapter, the scanner
 * and the GATT I/O settings.
 */
package com.valmerel.io.btle.driver.android.internal;

import android.bluetooth.BluetoothAdapter;

import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.driver.android.BtleAndroidGattIoSettings;
import com.valmerel.io.btle.driver.android.internal.scanner.IAndroidBtleScanner;

/**
 * BTLE adapter backed by Android's BluetoothAdapter.
 */
public interface IAndroidBtleAdapter extends IBtleAdapter {

    BluetoothAdapter getAndroidBtAdapter();

    IAndroidBtleScanner getBtleScanner();

    /**
     * Settings that setGattIoSettings replaces; a change reaches only client connections created
     * after it, not ones already made.
     */
    BtleAndroidGattIoSettings getGattIoSettings();

    /**
     * Applies to client connections created afterwards.
     */
    void setGattIoSettings(BtleAndroidGattIoSettings ioSettings) throws IllegalArgumentException;

}
