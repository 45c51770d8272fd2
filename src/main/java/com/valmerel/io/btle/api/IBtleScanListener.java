package com.valmerel.io.btle.api;

/**
 * Receives the events of an asynchronous scan, on the scanner's event dispatch thread.
 */
public interface IBtleScanListener {

    void onBtScanStarted(IBtleAdapter adapter);

    /**
     * Called after a stop, a scan failure or an adapter state change ended the scan.
     */
    void onBtScanStopped(IBtleAdapter adapter);

    void onBtDeviceFound(IBtleAdapter adapter, BtleDeviceScanResult scanResult);

}
