package com.valmerel.v364coresdk.service.scanservice;

import com.valmerel.v364coresdk.service.scanservice.exception.ScanManagerException;
import com.valmerel.v364coresdk.service.scanservice.model.IScanBTManagerEvent;

public interface IScanManagerService {
    void setScanBTManagerEvent(IScanBTManagerEvent scanBTManagerEvent);

    /**
     * The value must be zero or negative. Devices whose RSSI is below it are not reported.
     */
    void setRssiFilter(int rssi) throws IllegalArgumentException;

    int getRssiFilter();

    /**
     * Takes effect at the next scan start, not during a running scan.
     */
    void setLowPower(boolean enabled);

    boolean isLowPower();

    /**
     * Reports whether the adapter can start an asynchronous scan now. It is separate from
     * isScanning().
     */
    boolean canStartScan();

    boolean isScanning();

    boolean isBtleEnabled();

    /**
     * Scan locks with given filters
     * @param onlyUserEnabled   if true, this scan will return only locks with a mobile credential
     * @throws ScanManagerException
     */
    void startScanLock(Boolean onlyUserEnabled) throws ScanManagerException;

    /**
     * Scan phone keys with given filters
     * @param keyRefresh    if false, each key is reported only once per scan
     * @throws ScanManagerException
     */
    void startScanKey(Boolean keyRefresh) throws ScanManagerException;

    /**
     * Scan locks and phone keys with given filters
     * @param onlyUserEnabled   if true, locks scan will return only locks with a mobile credential
     * @throws ScanManagerException
     */
    void startScanAll(Boolean onlyUserEnabled) throws ScanManagerException;

    /**
     * Blocks until the running scan task has ended. It does nothing when no scan was started.
     */
    void stopScan() throws ScanManagerException;
}
