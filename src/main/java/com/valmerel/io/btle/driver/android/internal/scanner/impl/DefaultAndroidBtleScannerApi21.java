/*
 * Scans through the BluetoothLeScanner API, translating BtleFilteredScanSettings into platform
 * ScanSettings and ScanFilter objects. doStartAsyncScan fetches the LE scanner, fills a
 * ScanSettings.Builder through the overridable doInitAndroidScanSettings, encodes any filters, and
 * starts the scan with one shared ScanCallback; doStopAsyncScan stops it with that same callback.
 * The inner callback turns each ScanResult into device, RSSI and raw advertising bytes for the
 * base class, and reports platform failures through doHandleScanFailure.
 */
package com.valmerel.io.btle.driver.android.internal.scanner.impl;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build.VERSION_CODES;

import com.valmerel.iclc.io.codec.ISimpleEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.core.BtleFilteredScanSettings;
import com.valmerel.io.btle.api.core.BtleScanFilter;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.core.AndroidBtleScanFilterEncoder;
import com.valmerel.io.btle.driver.android.internal.scanner.IAndroidBtleScanner;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAndroidBtleScannerApi21 extends AbstractAndroidBtleScanner
        implements IAndroidBtleScanner {

    public final static int MIN_SDK_VERSION = VERSION_CODES.LOLLIPOP;

    private final static Logger LOGGER = LoggerFactory.getLogger(LOGGER_NAME);

    /**
     * One callback instance serves the whole object, because the platform matches stopScan to its
     * startScan call by callback identity.
     */
    protected final ScanCallback androidScanCb = new ScanCallbackHandler();
    /**
     * Turns each library BtleScanFilter into a platform ScanFilter.
     */
    protected final ISimpleEncoder<BtleScanFilter, ScanFilter> scanFilterEncoder = new AndroidBtleScanFilterEncoder();

    public DefaultAndroidBtleScannerApi21(ITimestampProvider unixTsProvider,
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

        // getBluetoothLeScanner can return null, for example while Bluetooth is off, and that
        // surfaces as BtleAdapterException.
        BluetoothLeScanner leScanner = adapter.getAndroidBtAdapter().getBluetoothLeScanner();

        if (leScanner == null)
            throw new BtleAdapterException("failed to retrieve LeScanner");

        ScanSettings.Builder androidScanSettingsBuilder = new ScanSettings.Builder();

        this.doInitAndroidScanSettings(androidScanSettingsBuilder, filterScanSettings);

        // A null list means an unfiltered scan; it is used both for null settings and for settings
        // without filters.
        List<ScanFilter> androidScanFilters = filterScanSettings == null
                || !filterScanSettings.hasScanFilters() ? null
                        : this.doCreateAndroidScanFilters(filterScanSettings.getScanFilters());

        // startScan reports nothing back here; results and failures arrive later on androidScanCb.
        leScanner.startScan(androidScanFilters, androidScanSettingsBuilder.build(), this.androidScanCb);

    }

    /**
     * Encodes filters in list order; the first filter that fails to encode aborts the whole list
     * with IllegalArgumentException carrying the cause.
     */
    protected List<ScanFilter> doCreateAndroidScanFilters(List<BtleScanFilter> btleScanFilters) {

        List<ScanFilter> androidScanFilters = new ArrayList<>(btleScanFilters.size());

        for (BtleScanFilter scanFilter : btleScanFilters)
        {
            try {
                androidScanFilters.add(scanFilterEncoder.encode(scanFilter));
            } catch (RuntimeException | CodecException e) {
                throw new IllegalArgumentException("invalid scan filters", e);
            }
        }

        return androidScanFilters;
    }

    /**
     * Subclasses may add settings after calling this; background scans use low-power mode, all
     * others low-latency, and results are reported one by one instead of batched.
     */
    protected void doInitAndroidScanSettings(ScanSettings.Builder androidScanSettingsBuilder,
            BtleFilteredScanSettings filterScanSettings) {

        // report delay 0 => report results immediately
        androidScanSettingsBuilder.setReportDelay(0L);

        if (filterScanSettings != null && filterScanSettings.isBackgroundScan())
            androidScanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
        else
            androidScanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
    }

    @Override
    protected void doStopAsyncScan(IAndroidBtleAdapter adapter) throws BtleAdapterException {

        BluetoothLeScanner leScanner = adapter.getAndroidBtAdapter().getBluetoothLeScanner();

        // With no LE scanner there is nothing to stop, so the call returns quietly and the base
        // stop proceeds.
        if (leScanner == null)
            return;

        try {

            leScanner.stopScan(this.androidScanCb);

        } catch (RuntimeException e) {
            // Platform stop errors are only logged, so the stop still completes.
            LOGGER.warn("FAILED to stop scan", e);
        }

    }

    private class ScanCallbackHandler extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {

            if (result == null)
                return;

            ScanRecord scanRecord = result.getScanRecord();

            // A result without a scan record yields null bytes, which the base class turns into
            // empty advertising data.
            byte[] advBytes = scanRecord == null ? null : scanRecord.getBytes();

            doCreateAndDispatchScanResult(result.getDevice(), result.getRssi(), advBytes);

        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {

            if (results == null || results.isEmpty())
                return;

            // Each batched result goes through onScanResult, so single and batched results are
            // handled alike.
            for (ScanResult result : results)
                this.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);

        }

        @Override
        public void onScanFailed(int errorCode) {

            // The platform error code is kept only in the message; the base class clears the scan
            // state and posts a stopped event.
            doHandleScanFailure(new BtleAdapterException("Scan Failed - EC: " + errorCode));

        }
    }

}
