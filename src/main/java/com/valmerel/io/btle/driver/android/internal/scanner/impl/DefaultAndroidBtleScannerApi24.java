package com.valmerel.io.btle.driver.android.internal.scanner.impl;

import android.content.Context;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.core.BtleFilteredScanSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.api.exception.BtleAdapterExcessiveScanningException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.scanner.IAndroidBtleScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of {@link IAndroidBtleScanner} for SDK >=24.
 */
public class DefaultAndroidBtleScannerApi24
        extends DefaultAndroidBtleScannerApi23
        implements IAndroidBtleScanner {

    //-- static/const area
    //

    /**
     * Min required Android SDK version for this scanner impl.
     */
    public static final int MIN_SDK_VERSION
            = 24;

    /**
     * Max number of (records of) last scans tracked for all-scans quota detection.
     */
    private static final int NUM_SCAN_TS_KEPT = 5;

    /**
     * Period during which no more then NUM_SCAN_TS_KEPT scans must be started.
     */
    private static final int EXCESSIVE_SCANNING_PERIOD_MS = (30 * 1000);

    //-- members area
    //

    /**
     * List of last scans' start timestamps for all-scans quota detection.
     */
    private final List<Long> lastScanTsList;

    //-- ctor area
    //

    /**
     * @param unixTsProvider  time source
     * @param androidAppCtx   host Android App Context
     * @throws IllegalArgumentException
     */
    public DefaultAndroidBtleScannerApi24(
            ITimestampProvider unixTsProvider,
            Context androidAppCtx)
            throws IllegalArgumentException {
        super(unixTsProvider,
              androidAppCtx);
        // Holds the start timestamps of the most recent scans, oldest at index 0, and never more
        // than NUM_SCAN_TS_KEPT of them.
        this.lastScanTsList = new ArrayList<>(NUM_SCAN_TS_KEPT);
    }

    //-- methods area
    //

    @Override
    protected void doVerifyScanPreconditions(IAndroidBtleAdapter adapter)
            throws BtleAdapterException {
        super.doVerifyScanPreconditions(adapter);
        doAssertNotScanningTooFrequently(adapter);
    }

    /**
     * Asserts that the caller does not start more than NUM_SCAN_TS_KEPT scans within
     * EXCESSIVE_SCANNING_PERIOD_MS.
     *
     * @param adapter scan request is performed against this {@link IAndroidBtleAdapter}
     * @throws IllegalArgumentException
     * @throws BtleAdapterExcessiveScanningException
     */
    protected void doAssertNotScanningTooFrequently(IAndroidBtleAdapter adapter)
            throws BtleAdapterExcessiveScanningException {
        ArgUtils.assertNotNull(adapter);

        // With fewer than NUM_SCAN_TS_KEPT tracked starts the quota cannot be hit, so the first
        // five starts are always allowed.
        int numTrackedScans = this.lastScanTsList.size();
        if (numTrackedScans < NUM_SCAN_TS_KEPT) {
            return;
        }

        long nowTs = this.unixTsProvider.getMs();
        long oldestScanTs = this.lastScanTsList.get(0);

        // Example: oldest start at 10000 ms and now at 25000 ms gives 15000 < 30000, so this
        // throws and reports 40000 as the next possible start.
        if ((nowTs - oldestScanTs) < EXCESSIVE_SCANNING_PERIOD_MS) {
            long nextPossibleScanTs = oldestScanTs + EXCESSIVE_SCANNING_PERIOD_MS;
            throw new BtleAdapterExcessiveScanningException(
                    nextPossibleScanTs,
                    "app is scanning too frequently, next possible start ts: "
                            + nextPossibleScanTs);
        }
    }

    @Override
    protected void doStartAsyncScan(
            IAndroidBtleAdapter adapter,
            BtleFilteredScanSettings scanSettings)
            throws BtleAdapterException {
        // The timestamp is recorded only after the parent start returns without throwing, so
        // failed starts do not count toward the quota.
        super.doStartAsyncScan(
                adapter,
                scanSettings);

        long nowTs = this.unixTsProvider
                .getMs();
        int numTrackedScans = this.lastScanTsList
                .size();

        // Dropping the oldest entry keeps the list at NUM_SCAN_TS_KEPT entries and keeps index 0
        // as the oldest, which the check above relies on.
        if (numTrackedScans >= NUM_SCAN_TS_KEPT) {
            this.lastScanTsList.remove(0);
        }
        this.lastScanTsList.add(nowTs);
    }

}
