/*
 * Holds the scan lifecycle shared by the API-level scanner variants, leaving subclasses to check
 * preconditions and drive the platform scan. startAsyncScan claims an atomic running flag, stores
 * the listener and adapter, calls doStartAsyncScan, then posts a started event; stopAsyncScan
 * undoes this and posts a stopped event. Platform callbacks feed the device, RSSI and raw
 * advertising bytes into doCreateAndDispatchScanResult, which builds a BtleDeviceScanResult and
 * posts it to the listener through the current dispatch Handler. A broadcast receiver registered
 * at construction stops a running scan when the Bluetooth adapter leaves the on state.
 */
package com.valmerel.io.btle.driver.android.internal.scanner.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import static com.valmerel.iclc.utils.lang.ArgUtils.assertNotNull;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.BtleDeviceScanResult;
import com.valmerel.io.btle.api.IBtleScanListener;
import com.valmerel.io.btle.api.core.BtDeviceAddress;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;
import com.valmerel.io.btle.api.core.BtleFilteredScanSettings;
import com.valmerel.io.btle.api.core.EBtDeviceAddressType;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.api.exception.BtleAdapterNotEnabledException;
import com.valmerel.io.btle.api.exception.BtleAdapterNotPoweredException;
import com.valmerel.io.btle.api.exception.BtleException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.scanner.IAndroidBtleScanner;
import com.valmerel.io.btle.driver.core.adv.DefaultBtleAdvData;
import com.valmerel.io.btle.driver.core.adv.codec.IBtleAdvDataCodecProvider;
import com.valmerel.io.btle.driver.core.adv.codec.impl.DefaultBtleAdvDataCodecProvider;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Start, stop and failure handling are synchronized on this instance, while isScanning,
 * canStartAsyncScan and result dispatch only read the atomic fields, so platform callbacks can
 * call them without taking the lock.
 */
public abstract class AbstractAndroidBtleScanner implements IAndroidBtleScanner {

    /**
     * Shared with subclasses so every scanner variant logs under the interface's name.
     */
    protected final static String LOGGER_NAME = IAndroidBtleScanner.class.getName();

    private final static Logger LOGGER = LoggerFactory.getLogger(LOGGER_NAME);

    /**
     * Source of the millisecond timestamp put on each scan result at the moment it is assembled.
     */
    protected final ITimestampProvider unixTsProvider;
    protected final IBtleAdvDataCodecProvider advDataCodecProvider = new DefaultBtleAdvDataCodecProvider();

    protected final Context androidAppContext;

    /**
     * Set by a start that claims it and cleared by stop or failure handling; the state watcher
     * reads it to ignore broadcasts while idle.
     */
    private final AtomicBoolean scanRunning = new AtomicBoolean(false);
    /**
     * Listener of the running scan, null when idle; result dispatch drops events while it is null,
     * which is why stop clears it first.
     */
    private final AtomicReference<IBtleScanListener> scanListenerRef = new AtomicReference<>(null);
    /**
     * Adapter the running scan was started on; it is handed back to the listener with every event.
     */
    private final AtomicReference<IAndroidBtleAdapter> adapterRef = new AtomicReference<>(null);

    /**
     * Defaults to a Handler on the main looper, so listener callbacks run on the main thread
     * unless setScanEvtDispatchHandler swaps it; a swap affects only events posted afterwards.
     */
    private final AtomicReference<Handler> scanEvtDispatchHandlerRef = new AtomicReference<>(
            new Handler(Looper.getMainLooper()));
    private final AndroidBtleAdapaterStateWatcher adapaterStateWatcher;

    public AbstractAndroidBtleScanner(ITimestampProvider unixTsProvider,
            Context androidAppContext) throws IllegalArgumentException {

        assertNotNull(unixTsProvider);
        assertNotNull(androidAppContext);

        this.unixTsProvider = unixTsProvider;
        this.androidAppContext = androidAppContext;

        this.adapaterStateWatcher = new AndroidBtleAdapaterStateWatcher();
        // Registering here means adapter state changes are watched from construction on, before
        // any scan starts.
        this.adapaterStateWatcher.register(this.androidAppContext);

    }

    @Override
    public boolean isScanning() {
        return this.scanRunning.get();
    }

    @Override
    public boolean canStartAsyncScan(IAndroidBtleAdapter btleAdapter)
            throws IllegalArgumentException {

        assertNotNull(btleAdapter);

        // A running scan makes the answer false at once without checking the adapter; the check is
        // not atomic with a later start, so startAsyncScan verifies again.
        if (this.scanRunning.get())
            return false;

        try {

            this.doVerifyScanPreconditions(btleAdapter);

        } catch (BtleAdapterException e) {
            // Any precondition failure, such as a disabled adapter or, in the API 23 variant, a
            // missing location permission, becomes false instead of an exception.
            return false;
        }

        return true;
    }

    @Override
    public synchronized void startAsyncScan(IAndroidBtleAdapter btAdapter,
            IBtleScanListener scanListener) throws IllegalArgumentException, IllegalStateException,
            BtleAdapterException {

        // Null settings give an unfiltered scan with the subclass's default scan mode.
        this.startAsyncScan(btAdapter, scanListener, null);
    }

    @Override
    public synchronized void startAsyncScan(IAndroidBtleAdapter btAdapter,
            IBtleScanListener scanListener, BtleFilteredScanSettings filterScanSettings)
            throws IllegalArgumentException, IllegalStateException, BtleAdapterException {

        assertNotNull(btAdapter);
        assertNotNull(scanListener);

        // getAndSet claims the flag atomically. A repeated start with the same listener returns
        // without a second started event, while a different listener gets IllegalStateException
        // and the running scan is left untouched.
        if (this.scanRunning.getAndSet(true)) {
            if (this.scanListenerRef.get() != scanListener)
                throw new IllegalStateException("already scanning");
            return;
        }

        try {

            // Preconditions run after the flag is claimed, so a concurrent canStartAsyncScan
            // already answers false during this window.
            this.doVerifyScanPreconditions(btAdapter);

            // Listener and adapter are stored before the platform scan begins, because results can
            // arrive as soon as the scan runs and would be dropped while these are null.
            this.scanListenerRef.set(scanListener);
            this.adapterRef.set(btAdapter);

            this.doStartAsyncScan(btAdapter, filterScanSettings);
            this.doDispatchScanStarted(btAdapter, scanListener);

        } catch (BtleAdapterException e) {

            // Releasing the claim lets a later start try again; the exception then reaches the
            // caller unchanged.
            this.scanListenerRef.set(null);
            this.scanRunning.set(false);

            throw e;

        }

    }

    @Override
    public synchronized boolean stopAsyncScan() throws BtleAdapterException {

        // Returns false when no scan is running; clearing the flag first also makes the state
        // watcher ignore further broadcasts.
        if (!this.scanRunning.getAndSet(false))
            return false;

        IBtleScanListener scanListener = scanListenerRef.get();
        IAndroidBtleAdapter btAdapter = this.adapterRef.get();

        // With the listener cleared before the platform stop, results still arriving from the
        // radio are dropped by doDispatchScanResult.
        this.scanListenerRef.set(null);

        try {
            this.doStopAsyncScan(btAdapter);
        } finally {
            this.adapterRef.set(null);
            this.scanRunning.set(false);

            this.doDispatchScanStopped(btAdapter, scanListener);
        }

        return true;
    }

    @Override
    public Handler getScanEvtDispatchHandler() {
        return scanEvtDispatchHandlerRef.get();
    }

    @Override
    public void setScanEvtDispatchHandler(Handler eventDispatchHandler)
            throws IllegalArgumentException {

        assertNotNull(eventDispatchHandler);

        scanEvtDispatchHandlerRef.set(eventDispatchHandler);

    }

    /**
     * Throws when the adapter or app cannot scan now; canStartAsyncScan and startAsyncScan both
     * rely on it.
     */
    protected abstract void doVerifyScanPreconditions(IAndroidBtleAdapter btAdapter)
            throws BtleAdapterException;

    /**
     * Shared precondition for subclasses: the adapter goes through assertNotNull, and a disabled
     * adapter is rejected with BtleAdapterNotPoweredException.
     */
    protected void doAssertAdapterEnabled(IAndroidBtleAdapter btAdapter)
            throws BtleAdapterNotEnabledException {
        assertNotNull(btAdapter);
        if (!btAdapter.isEnabled())
            throw new BtleAdapterNotPoweredException("BT disabled");
    }

    /**
     * Only a BtleAdapterException thrown here makes startAsyncScan release the running flag and
     * the listener.
     */
    protected abstract void doStartAsyncScan(IAndroidBtleAdapter adapter,
            BtleFilteredScanSettings filterScanSettings) throws BtleAdapterException;

    /**
     * Receives the adapter the scan was started on, read from adapterRef.
     */
    protected abstract void doStopAsyncScan(IAndroidBtleAdapter adapter)
            throws BtleAdapterException;

    /**
     * Called from platform failure callbacks; clears all scan state like a stop but makes no
     * platform stop call, and posts the stopped event only if a scan was registered.
     */
    protected synchronized void doHandleScanFailure(BtleAdapterException e) {

        IBtleScanListener scanListener = this.scanListenerRef.get();
        IAndroidBtleAdapter btAdapter = this.adapterRef.get();

        LOGGER.warn("scan FAILURE, cleaning up..", e);

        this.scanListenerRef.set(null);
        this.adapterRef.set(null);

        this.scanRunning.set(false);

        // Both references are null when the scan was already stopped, so a late failure callback
        // posts nothing.
        if (scanListener == null || btAdapter == null)
            return;

        this.doDispatchScanStopped(btAdapter, scanListener);

    }

    private void doDispatchScanStarted(final IAndroidBtleAdapter btAdapter,
            final IBtleScanListener scanListener) {

        if (scanListener == null)
            return;

        LOGGER.debug("dispatching scan started");

        // Listener and adapter are captured as final values, so the event is delivered even if the
        // references are cleared before the Handler runs it.
        this.doDispatchScanEvent(new Runnable() {

            @Override
            public void run() {
                scanListener.onBtScanStarted(btAdapter);
            }
        });
    }

    private void doDispatchScanStopped(final IAndroidBtleAdapter btAdapter,
            final IBtleScanListener scanListener) {

        if (scanListener == null)
            return;

        LOGGER.debug("dispatching scan stopped");

        // Capturing matters here because stop has already cleared the references when this
        // runnable runs.
        this.doDispatchScanEvent(new Runnable() {

            @Override
            public void run() {
                scanListener.onBtScanStopped(btAdapter);
            }
        });
    }

    /**
     * Entry point for subclass scan callbacks; returns the posted result, or null when the device
     * was skipped or the result could not be built.
     */
    protected BtleDeviceScanResult doCreateAndDispatchScanResult(BluetoothDevice androidBtDevice,
            int rssiValue, byte[] advBytes) {

        BtleDeviceScanResult deviceScanResult = this.doCreateScanResult(androidBtDevice, rssiValue,
                advBytes);

        if (deviceScanResult == null)
            return null;

        this.doDispatchScanResult(deviceScanResult);

        return deviceScanResult;

    }

    private BtleDeviceScanResult doCreateScanResult(BluetoothDevice androidBtDevice, int rssiValue,
            byte[] advBytes) {

        try {

            long advTimestampAsUnixTimestampMs = this.unixTsProvider.getMs();

            EBtDeviceAddressType deviceAddressType;

            // Dual-mode and LE-only devices are both tagged with a PUBLIC address type;
            // classic-only and unknown device types return null and are not reported.
            int devType = androidBtDevice.getType();
            switch (devType)
            {
                case BluetoothDevice.DEVICE_TYPE_DUAL:
                    deviceAddressType = EBtDeviceAddressType.PUBLIC;
                    break;
                case BluetoothDevice.DEVICE_TYPE_LE:
                    deviceAddressType = EBtDeviceAddressType.PUBLIC;
                    break;
                default:
                    // not a BT LE device
                    return null;
            }

            BtDeviceAddress deviceAddr = BtDeviceAddress
                    .fromString(androidBtDevice.getAddress());

            BtTypedDeviceAddress typedDeviceAddr = new BtTypedDeviceAddress(deviceAddressType,
                    deviceAddr);

            // Null and zero-length advertising data both become UBytes.EMPTY; any other array is
            // wrapped with UBytes.create.
            UBytes advDataBytes = advBytes == null || advBytes.length == 0 ? UBytes.EMPTY
                    : UBytes.create(advBytes);

            DefaultBtleAdvData deviceAdvData = new DefaultBtleAdvData(advDataBytes, advDataCodecProvider);

            BtleDeviceScanResult deviceScanResult = new BtleDeviceScanResult(typedDeviceAddr,
                    deviceAdvData, rssiValue, advTimestampAsUnixTimestampMs);

            return deviceScanResult;

        } catch (RuntimeException e) {
            LOGGER.warn("FAILED to assemble device scan result", e);
            return null;
        }

    }

    /**
     * Subclasses may also call this with a prebuilt result; it is dropped when no scan is
     * registered.
     */
    protected void doDispatchScanResult(final BtleDeviceScanResult deviceScanResult) {

        if (deviceScanResult == null)
            return;

        // Read without the lock, so a racing stop may clear either reference; the result is then
        // dropped instead of being sent with a null value.
        IBtleScanListener scanListener = this.scanListenerRef.get();
        IAndroidBtleAdapter btAdapter = this.adapterRef.get();

        if (scanListener == null || btAdapter == null)
            return;

        LOGGER.debug("dispatching scan result: {}", deviceScanResult);

        this.doDispatchScanEvent(new Runnable() {

            @Override
            public void run() {
                scanListener.onBtDeviceFound(btAdapter, deviceScanResult);
            }
        });
    }

    /**
     * Events are queued on the Handler instead of run here, so listener code runs later on the
     * Handler's looper, outside this scanner's lock and outside the platform callback.
     */
    private void doDispatchScanEvent(Runnable runnable) {

        if (runnable == null)
            return;

        Handler scanEvtHandler;

        try {

            scanEvtHandler = this.scanEvtDispatchHandlerRef.get();

            // post returns false when the Handler's looper is exiting; the event is then lost and
            // only logged.
            if (!scanEvtHandler.post(runnable))
                LOGGER.warn(
                        "FAILED to dispatch device scan result event (post returned false)");

        } catch (RuntimeException e) {
            // Dispatch problems are logged, not rethrown, so a failed post does not abort a start
            // or a stop.
            LOGGER.warn("FAILED to dispatch device scan result event", e);
        }
    }

    /**
     * Watches adapter state broadcasts and stops a running scan whenever the reported state is
     * anything other than on.
     */
    private class AndroidBtleAdapaterStateWatcher extends BroadcastReceiver {

        public static final String RECEIVER_ACTION = BluetoothAdapter.ACTION_STATE_CHANGED;

        public BroadcastReceiver register(Context androidAppContext) {

            androidAppContext.registerReceiver(this, new IntentFilter(RECEIVER_ACTION));

            return this;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts while idle are ignored, so no stop is attempted.
            if (!AbstractAndroidBtleScanner.this.isScanning())
                return;

            String recvAction = intent.getAction();

            if (!RECEIVER_ACTION.equals(recvAction))
                return;

            if (!intent.hasExtra(BluetoothAdapter.EXTRA_STATE))
                return;

            // MIN_VALUE appears only if the extra exists but holds no int; it is not STATE_ON, so
            // the scan is stopped.
            int extraStateVal = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);

            // Only STATE_ON keeps the scan alive; STATE_TURNING_OFF already stops it, before the
            // radio is fully off.
            if (extraStateVal == BluetoothAdapter.STATE_ON)
                return;

            LOGGER.debug("detected BT adapter state change, stopping scan");

            try {
                // stopAsyncScan posts the stopped event, so clients learn of the forced stop
                // through the normal listener callback.
                AbstractAndroidBtleScanner.this.stopAsyncScan();
            } catch (BtleException e) {
                LOGGER.warn("failed to scan", e);
            }
        }

    }

}
