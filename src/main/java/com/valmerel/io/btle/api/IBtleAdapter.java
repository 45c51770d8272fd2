/*
 * Operations on one local BTLE adapter. They cover identity and power, an asynchronous scan whose
 * events reach an IBtleScanListener, creation of SLIP client connections, and a SLIP server whose
 * accepted connections reach an IBtleSlipServerListener already connected. Client connections come
 * back not yet connected, so connect() must run before their addresses or transfer handler are
 * used.
 */
package com.valmerel.io.btle.api;

import com.valmerel.io.btle.api.adv.IBtleIseoAdvServiceDataUtils;
import com.valmerel.io.btle.api.core.BtleFilteredScanSettings;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.core.BtleSlipServerSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;

/**
 * One local BTLE adapter: power, asynchronous scanning, SLIP client connections and the SLIP
 * server role.
 */
public interface IBtleAdapter {

    int getAdapterId();

    IBtleAdapterCapabilities getAdapterCapabilities() throws BtleAdapterException;

    String getAdapterInfo() throws BtleAdapterException;

    boolean isAvailable();

    boolean isEnabled();

    boolean powerOn() throws BtleAdapterException;

    boolean powerOff() throws BtleAdapterException;

    boolean canStartAsyncScan();

    boolean isScanning();

    /**
     * Failures come as BtleAdapterException; its subclasses here include not available, not
     * enabled, not powered, not permitted, not supported, and excessive scanning, which carries
     * the Unix ms from which a start is accepted again.
     */
    void startAsyncScan(IBtleScanListener listener)
            throws IllegalArgumentException, IllegalStateException, BtleAdapterException;

    /**
     * The filtered form; isScanFilteringSupported on the adapter capabilities reports whether
     * individual scan filters can narrow the scan.
     */
    void startAsyncScan(IBtleScanListener listener, BtleFilteredScanSettings scanSettings)
            throws IllegalArgumentException, IllegalStateException, BtleAdapterException;

    /**
     * @return {@code false} if no scan was running
     */
    boolean stopAsyncScan() throws BtleAdapterException;

    /**
     * Creates a new, not yet connected, SLIP client connection.
     */
    IBtleSlipClientConnection createSlipClientConnection(BtleSlipClientConnectionSettings settings)
            throws IllegalArgumentException, BtleAdapterException;

    boolean isSlipServerSupported();

    boolean isSlipServerRunning();

    /**
     * A start that fails is reported as BtleSlipServerStartFailedException; isSlipServerSupported
     * reports whether this adapter has the server role at all.
     */
    void startSlipServer(BtleSlipServerSettings settings, IBtleSlipServerListener listener)
            throws IllegalArgumentException, BtleSlipServerStartFailedException;

    void stopSlipServer();

    IBtleIseoAdvServiceDataUtils getIseoAdvServiceDataUtils();

}
