/*
 * Declares what the driver needs from a BLE scanner tied to an Android adapter. A caller can ask
 * whether a scan could start, start an asynchronous scan that reports to a listener (optionally
 * with filter settings), and stop it. It can also read or replace the Handler on which scan events
 * are delivered to that listener.
 */
package com.valmerel.io.btle.driver.android.internal.scanner;

import android.os.Handler;

import com.valmerel.io.btle.api.IBtleScanListener;
import com.valmerel.io.btle.api.core.BtleFilteredScanSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;

/**
 * Internal representation of android BT LE data scanner.
 */
public interface IAndroidBtleScanner {

    boolean isScanning();

    boolean canStartAsyncScan(IAndroidBtleAdapter btleAdapter) throws IllegalArgumentException;

    void startAsyncScan(IAndroidBtleAdapter btAdapter,
            IBtleScanListener scanListener) throws IllegalArgumentException, IllegalStateException,
            BtleAdapterException;

    void startAsyncScan(IAndroidBtleAdapter btAdapter, IBtleScanListener scanListener,
            BtleFilteredScanSettings scanSettings) throws IllegalArgumentException,
            IllegalStateException, BtleAdapterException;

    boolean stopAsyncScan() throws BtleAdapterException;

    Handler getScanEvtDispatchHandler();

    void setScanEvtDispatchHandler(Handler eventDispatchHandler) throws IllegalArgumentException;

}
