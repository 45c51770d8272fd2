/*
 * Puts the driver's adapter interface over one Android BluetoothAdapter. Scanning is delegated to
 * the injected scanner, client connections to the connection factory, and the SLIP server to the
 * server object, and this adapter passes itself into the scanner and server calls. Its own state
 * is the capabilities object, the GATT I/O settings held in an atomic reference, and one
 * advertisement service-data utility instance. A SecurityException from Android becomes false in
 * the status queries and BtleAdapterOpNotPermittedException in the power operations. The
 * synchronized methods make power changes, name and info reads, and connection creation run one at
 * a time on this object.
 */
package com.valmerel.io.btle.driver.android.internal.impl;

import android.bluetooth.BluetoothAdapter;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleAdapterCapabilities;
import com.valmerel.io.btle.api.IBtleScanListener;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.IBtleSlipServerListener;
import com.valmerel.io.btle.api.adv.IBtleIseoAdvServiceDataUtils;
import com.valmerel.io.btle.api.core.BtleFilteredScanSettings;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.core.BtleSlipServerSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.api.exception.BtleAdapterNotAvailableException;
import com.valmerel.io.btle.api.exception.BtleAdapterOpNotPermittedException;
import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;
import com.valmerel.io.btle.driver.android.BtleAndroidGattIoSettings;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.client.IAndroidBtleClientConnectionFactory;
import com.valmerel.io.btle.driver.android.internal.scanner.IAndroidBtleScanner;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServer;
import com.valmerel.io.btle.driver.core.adv.DefaultBtleIseoAdvServiceDataUtils;

import java.util.concurrent.atomic.AtomicReference;

public class DefaultAndroidBtleAdapter implements IAndroidBtleAdapter {
    protected final IBtleIseoAdvServiceDataUtils iseoAdvServiceDataUtils = new DefaultBtleIseoAdvServiceDataUtils();

    protected final IBtleAdapterCapabilities adapterCapabilities;

    /**
     * Starts from the builder's default settings, so getGattIoSettings never returns null, and the
     * setter rejects null to keep that rule. Each new connection reads whichever settings are
     * current when it is created.
     */
    protected final AtomicReference<BtleAndroidGattIoSettings> gattIoSettingsRef = new AtomicReference<BtleAndroidGattIoSettings>(new BtleAndroidGattIoSettings.Builder().build());

    protected final BluetoothAdapter androidBtAdapter;
    protected final IAndroidBtleScanner btleScanner;
    protected final IAndroidBtleClientConnectionFactory clientConnectionFactory;
    protected final IAndroidBtleSlipServer slipServer;

    public DefaultAndroidBtleAdapter(final BluetoothAdapter androidBtAdapter,
                                     final IBtleAdapterCapabilities adapterCapabilities,
                                     final IAndroidBtleScanner btleScanner,
                                     final IAndroidBtleClientConnectionFactory clientConnectionFactory,
                                     final IAndroidBtleSlipServer slipServer) throws IllegalArgumentException {
        // All five collaborators are required, because the getters and delegating methods below
        // use them without null checks.
        ArgUtils.assertNotNull(androidBtAdapter);
        ArgUtils.assertNotNull(adapterCapabilities);
        ArgUtils.assertNotNull(btleScanner);
        ArgUtils.assertNotNull(clientConnectionFactory);
        ArgUtils.assertNotNull(slipServer);

        this.androidBtAdapter = androidBtAdapter;
        this.btleScanner = btleScanner;
        this.clientConnectionFactory = clientConnectionFactory;
        this.slipServer = slipServer;

        this.adapterCapabilities = adapterCapabilities;
    }

    @Override
    public int getAdapterId() {
        // A fixed id of 0, matching the manager, which exposes this as its only adapter.
        return 0;
    }

    @Override
    public IBtleAdapterCapabilities getAdapterCapabilities() throws BtleAdapterException {
        return adapterCapabilities;
    }

    @Override
    public BluetoothAdapter getAndroidBtAdapter() {
        return androidBtAdapter;
    }

    @Override
    public IAndroidBtleScanner getBtleScanner() {
        return btleScanner;
    }

    public synchronized String getAdapterName() throws BtleAdapterException {
        final String adapterName = androidBtAdapter.getName();
        // A null name from Android is turned into an exception, so callers never receive null from
        // this method.
        if (adapterName == null) {
            throw new BtleAdapterException("adapter name not available");
        }

        return adapterName;
    }

    @Override
    public synchronized String getAdapterInfo() throws BtleAdapterException {
        // Produces the address, or [N/A] if it is unknown, followed by the quoted name when the
        // name is non-empty. For example, address A with name N gives A - 'N', and a null address
        // with no name gives just [N/A].
        final StringBuilder sb = new StringBuilder();

        final String bleAddress = androidBtAdapter.getAddress();
        if (null != bleAddress) sb.append(bleAddress);
        else sb.append("[N/A]");

        final String name = androidBtAdapter.getName();
        if ((null != name) && (name.length() != 0))
            sb.append(" - '").append(name).append("'");

        return sb.toString();
    }

    @Override
    public boolean isAvailable() {
        try {
            // Only the call's outcome matters. If reading the enabled state throws
            // SecurityException, the adapter counts as unavailable; otherwise it counts as
            // available even when powered off.
            androidBtAdapter.isEnabled();
            return true;
        }
        catch(final SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean isEnabled() {
        try {
            return androidBtAdapter.isEnabled();
        }
        catch(final SecurityException e) {
            return false;
        }
    }

    @Override
    public synchronized boolean powerOn() throws BtleAdapterException {
        try {
            // An adapter that is already on counts as success without a second enable request.
            // Otherwise the result is Android's answer to the enable request, which may be false.
            if (androidBtAdapter.isEnabled()) return true;

            return androidBtAdapter.enable();
        }
        catch(final SecurityException e) {
            throw new BtleAdapterOpNotPermittedException(e);
        }
    }

    @Override
    public synchronized boolean powerOff() throws BtleAdapterException {
        try {
            if (!androidBtAdapter.isEnabled()) return true;

            // Any active scan is stopped before disabling, so the scanner is not left running
            // against a powered-off adapter.
            if (isScanning()) stopAsyncScan();

            return androidBtAdapter.disable();
        }
        catch(final SecurityException e) {
            throw new BtleAdapterOpNotPermittedException(e);
        }
    }

    @Override
    public boolean canStartAsyncScan() {
        // The scanner receives this adapter, so it checks and starts scans in the context of the
        // adapter that called it.
        return btleScanner.canStartAsyncScan(this);
    }

    @Override
    public boolean isScanning() {
        return btleScanner.isScanning();
    }

    @Override
    public void startAsyncScan(final IBtleScanListener listener) throws IllegalArgumentException, IllegalStateException, BtleAdapterException {
        btleScanner.startAsyncScan(this, listener);
    }

    @Override
    public void startAsyncScan(final IBtleScanListener listener, final BtleFilteredScanSettings scanSettings) throws IllegalArgumentException, IllegalStateException, BtleAdapterException {
        btleScanner.startAsyncScan(this, listener, scanSettings);
    }

    @Override
    public boolean stopAsyncScan() throws BtleAdapterException {
        return btleScanner.stopAsyncScan();
    }


    @Override
    public BtleAndroidGattIoSettings getGattIoSettings() {
        return gattIoSettingsRef.get();
    }

    @Override
    public void setGattIoSettings(final BtleAndroidGattIoSettings ioSettings) throws IllegalArgumentException {
        ArgUtils.assertNotNull(ioSettings);
        gattIoSettingsRef.set(ioSettings);
    }

    @Override
    public synchronized IBtleSlipClientConnection createSlipClientConnection(final BtleSlipClientConnectionSettings settings) throws IllegalArgumentException, BtleAdapterNotAvailableException {
        ArgUtils.assertNotNull(settings);
        // The settings reference is read once here. A later setGattIoSettings swaps the reference
        // but does not pass the new settings to connections created earlier.
        return clientConnectionFactory.createSlipClientConnection(androidBtAdapter, settings, gattIoSettingsRef.get());
    }

    @Override
    public boolean isSlipServerSupported() {
        return slipServer.isSupported();
    }

    @Override
    public boolean isSlipServerRunning() {
        return slipServer.isRunning();
    }

    @Override
    public void startSlipServer(final BtleSlipServerSettings settings, final IBtleSlipServerListener listener) throws IllegalArgumentException, BtleSlipServerStartFailedException {
        // The server is given this adapter together with the settings and listener, and a failed
        // start surfaces as BtleSlipServerStartFailedException.
        slipServer.start(this, settings, listener);
    }

    @Override
    public void stopSlipServer() {
        slipServer.stop();
    }


    @Override
    public IBtleIseoAdvServiceDataUtils getIseoAdvServiceDataUtils() {
        // The same utility instance is returned on every call.
        return iseoAdvServiceDataUtils;
    }
}
