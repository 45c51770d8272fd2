/*
 * Scans through the pre-Lollipop BluetoothAdapter.startLeScan API, with this object serving as the
 * LeScanCallback. Starting passes this instance to startLeScan and stopping passes the same
 * instance to stopLeScan, so that pairing identifies the scan. Every onLeScan callback is handed
 * to the base class to build and dispatch a result. Scan filters are not supported.
 */
package com.valmerel.io.btle.driver.android.internal.scanner.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build.VERSION_CODES;

import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.core.BtleFilteredScanSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.api.exception.BtleAdapterOpNotSupportedException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.scanner.IAndroidBtleScanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAndroidBtleScannerApi18 extends AbstractAndroidBtleScanner
        implements IAndroidBtleScanner, BluetoothAdapter.LeScanCallback {

    /**
     * Lowest SDK level this variant needs, API 18.
     */
    public final static int MIN_SDK_VERSION = VERSION_CODES.JELLY_BEAN_MR2;

    private final static Logger LOGGER = LoggerFactory.getLogger(LOGGER_NAME);

    public DefaultAndroidBtleScannerApi18(ITimestampProvider unixTsProvider,
            Context androidAppContext) throws IllegalArgumentException {
        super(unixTsProvider, androidAppContext);
    }

    @Override
    protected void doVerifyScanPreconditions(IAndroidBtleAdapter btAdapter)
            throws BtleAdapterException {
        this.doAssertAdapterEnabled(btAdapter);
    }

    @Override
    protected void doStartAsyncScan(IAndroidBtleAdapter adapter,
            BtleFilteredScanSettings filterScanSettings) throws BtleAdapterException {

        // Settings with filters are rejected, while settings without filters are accepted and
        // their background flag has no effect here.
        if (filterScanSettings != null && filterScanSettings.hasScanFilters())
            throw new BtleAdapterOpNotSupportedException(
                    "filtered scan not supported on this device");

        boolean scanStarted;

        try {

            scanStarted = adapter.getAndroidBtAdapter().startLeScan(this);

        } catch (RuntimeException e) {
            // A RuntimeException from the platform is wrapped so the base start releases its
            // running flag.
            throw new BtleAdapterException("failed to start scan", e);
        }

        // startLeScan returns false when the platform refuses the scan, and that also becomes
        // BtleAdapterException.
        if (!scanStarted)
            throw new BtleAdapterException("failed to start scan");
    }

    @Override
    protected void doStopAsyncScan(IAndroidBtleAdapter adapter) throws BtleAdapterException {

        try {

            adapter.getAndroidBtAdapter().stopLeScan(this);

        } catch (RuntimeException e) {
            // Stop errors are only logged, so the base stop still clears its state and posts the
            // stopped event.
            LOGGER.warn("FAILED to stop scan", e);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] advBytes) {
        doCreateAndDispatchScanResult(device, rssi, advBytes);
    }

}
