/*
 * Runs a repeating BLE scan on the calling thread until stopTask is called. Each cycle stops any
 * current scan, starts a new one if the adapter allows it, then sleeps in 100 ms ticks until the
 * restart interval has passed. In low-power mode the scan uses background settings with one
 * service-data filter per pattern in the table, all on service UUID 0x180A, and restarts every
 * 12000 ticks. Otherwise it is unfiltered and restarts every 100 ticks. call blocks, so it is
 * meant to run on an executor while another thread calls stopTask.
 */
package com.valmerel.v364coresdk.service.scanservice.task;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.IBtleScanListener;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.api.core.BtleFilteredScanSettings;
import com.valmerel.io.btle.api.core.BtleScanFilter;
import com.valmerel.io.btle.api.exception.BtleAdapterException;

import java.util.concurrent.Callable;
import java.util.logging.Logger;

public class ScanTask implements Callable<Void> {

    private static final String  TAG = "ScanTask";
    private final Logger logger = Logger.getLogger(TAG);

    private static final BtUuid F9K_180A_SVC_UUID = BtUuid.fromUuid16Value(0x180A);

    /**
     * Each entry becomes a separate service-data filter on the same scan settings.
     */
    private static final UBytes[] F9K_180A_SVC_DATA_ARR = {
            UBytes.createFromHexString("F0 03 F0 45 01"),
            UBytes.createFromHexString("00 01 00 01 00 01 00 00 00 01")
    };

    /**
     * Volatile so that a stopTask call from another thread is seen by the loop in call.
     */
    private volatile Boolean cancelled = false;
    private IBtleAdapter btleAdapter;
    private IBtleScanListener btleScanListener;

    /**
     * Selects filtered background scanning and the longer restart interval.
     */
    private boolean lowPower = false;

    public ScanTask(IBtleAdapter btleAdapter, IBtleScanListener btleScanListener, boolean lowPower) {
        this.btleAdapter = btleAdapter;
        this.btleScanListener = btleScanListener;
        this.lowPower = lowPower;
    }

    @Override
    public Void call() throws Exception {

        // Stays null in default mode, where the settings-free startAsyncScan overload is used.
        BtleFilteredScanSettings scanSettings = null;

        // Reset at every call so the same task can be run again after an earlier stop.
        cancelled = false;
        if(lowPower) {
            BtleFilteredScanSettings.Builder scanSettingsBuilder = new BtleFilteredScanSettings.Builder()
                    .setBackgroundScan(true);

            for (UBytes needle : F9K_180A_SVC_DATA_ARR) {
                BtleScanFilter btleScanFilter = new BtleScanFilter.Builder()
                        .setServiceData(F9K_180A_SVC_UUID, needle)
                        .build();
                scanSettingsBuilder.addScanFilter(btleScanFilter);
            }

            scanSettings = scanSettingsBuilder.build();
        }

        // Ticks between restarts: 12000 × 100 ms = 20 minutes in low-power mode, 100 × 100 ms = 10
        // seconds otherwise.
        int multiplier = lowPower ? 12000 : 100;

        /**
         * The scan is restarted every "multiplier" ticks of 100 ms
         */
        int msToWait = multiplier;
        // msToWait starts equal to multiplier, so the first pass starts the scan at once.
        do {
            // The old scan is always stopped before a new one starts, even when canStartAsyncScan
            // then refuses.
            if(msToWait >= multiplier) {
                //clear scan
                btleAdapter.stopAsyncScan();

                if(btleAdapter.canStartAsyncScan()) {
                    if(lowPower) {
                        logger.info("ScanTask startAsyncScan low power mode");
                        btleAdapter.startAsyncScan(btleScanListener, scanSettings);
                    } else {
                        logger.info("ScanTask startAsyncScan default mode");
                        btleAdapter.startAsyncScan(btleScanListener);
                    }
                    // stopTask may have run while the scan was being started
                    if(cancelled) {
                        btleAdapter.stopAsyncScan();
                    }
                }
                // Counting restarts from zero even when the start was refused, so a refused start
                // is retried only after a full interval.
                msToWait = 0; //reset the tick counter
            }

            // cancelled is checked only after each sleep, so call returns up to about 100 ms after
            // stopTask.
            Thread.sleep(100L);
            msToWait++;
        } while(!cancelled);

        return null;
    }

    /**
     * Stops the adapter scan directly instead of waiting for the next loop check, so scanning ends
     * before call returns.
     */
    public void stopTask() throws BtleAdapterException {
        cancelled = true;
        btleAdapter.stopAsyncScan();
    }

}
