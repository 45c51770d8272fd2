/*
 * Runs Bluetooth LE scans for keys and locks and turns adapter results into listener events. Each
 * start method sets the mode fields, then startScan stops any running ScanTask, stops the adapter,
 * clears keysFound and submits a new ScanTask. Results arrive through onBtDeviceFound, and
 * searchProduct filters them by RSSI and decodes them. Keys are reported directly; locks are
 * reported from a new thread after a keychain lookup. The mode fields and keysFound are written by
 * the start methods and read for every result. iBtleAdapter and keyChain are protected fields that
 * this class never assigns.
 */
package com.valmerel.v364coresdk.service.scanservice.impl;

import com.valmerel.io.btle.api.BtleDeviceScanResult;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.IBtleScanListener;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.service.scanservice.IScanManagerService;
import com.valmerel.v364coresdk.service.scanservice.exception.ScanManagerException;
import com.valmerel.v364coresdk.service.scanservice.impl.codec.BtleDeviceScanResultCodec;
import com.valmerel.v364coresdk.service.scanservice.model.IKeyScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.ILockScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.IScanBTManagerEvent;
import com.valmerel.v364coresdk.service.scanservice.model.impl.codec.MobileCredentialScanInfoCodec;
import com.valmerel.v364coresdk.service.scanservice.task.ScanTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

public abstract class BTScanManagerService implements IScanManagerService, IBtleScanListener {

    enum ScanType { KEY, LOCK, ALL }

    protected IBtleAdapter iBtleAdapter;
    protected IKeyChain keyChain;
    /**
     * Weakest signal strength accepted by checkRssi; results below it are dropped before decoding.
     */
    protected int rssiFilter = -100;
    private IScanBTManagerEvent scanBTManagerEvent;

    /**
     * Mode of the current scan, read by searchProduct to decide whether keys, locks or both are
     * reported.
     */
    private ScanType scanType;
    private Boolean keyRefresh = false;
    private Boolean onlyUserEnabled = false;
    private Boolean lowPower = false;

    /**
     * UUIDs of keys already reported in the current scan; consulted only when keyRefresh is false
     * and emptied by each startScan.
     */
    private ArrayList<String> keysFound = new ArrayList<>();

    /**
     * Only one ScanTask runs at a time, since a start first waits for the previous task to end.
     * Idle worker threads end on their own.
     */
    private ExecutorService btScanExecutor = Executors.newCachedThreadPool();
    private ScanTask keyScanTask;
    private Future<Void> keyScanFuture;

    private BtleDeviceScanResultCodec btleDeviceScanResultCodec = new BtleDeviceScanResultCodec();

    private static final String TAG = "ScanTask";
    private final Logger logger = Logger.getLogger(TAG);

    public IBtleAdapter getiBtleAdapter() {
        return iBtleAdapter;
    }

    public IKeyChain getKeyChain() {
        return keyChain;
    }

    @Override
    public void setRssiFilter(int rssi) throws IllegalArgumentException {
        // Zero is accepted; only positive values are rejected, and a rejected value leaves the old
        // filter in place.
        if (rssi > 0) {
            throw new IllegalArgumentException("Rssi Value must be a negative value");
        }

        this.rssiFilter = rssi;
    }

    @Override
    public int getRssiFilter() {
        return rssiFilter;
    }

    @Override
    public boolean isBtleEnabled() {
        return iBtleAdapter.isEnabled();
    }

    @Override
    public void setLowPower(boolean enabled) {
        this.lowPower = enabled;
    }

    @Override
    public boolean isLowPower() {
        return this.lowPower;
    }

    @Override
    public boolean canStartScan() {
        return iBtleAdapter.canStartAsyncScan();
    }

    @Override
    public void setScanBTManagerEvent(IScanBTManagerEvent scanBTManagerEvent) {
        this.scanBTManagerEvent = scanBTManagerEvent;
    }

    @Override
    public void startScanLock(Boolean onlyUserEnabled) throws ScanManagerException {
        this.onlyUserEnabled = onlyUserEnabled;
        // Lock and all-device scans always set keyRefresh true, so in ALL mode every key
        // advertisement is reported. startScanKey leaves onlyUserEnabled at its last value.
        this.keyRefresh = true;
        this.scanType = ScanType.LOCK;
        this.startScan();
    }

    @Override
    public void startScanAll(Boolean onlyUserEnabled) throws ScanManagerException {
        this.onlyUserEnabled = onlyUserEnabled;
        this.keyRefresh = true;
        this.scanType = ScanType.ALL;
        this.startScan();
    }

    @Override
    public void startScanKey(Boolean keyRefresh) throws ScanManagerException {
        this.keyRefresh = keyRefresh;
        this.scanType = ScanType.KEY;
        this.startScan();
    }

    private void startScan() throws ScanManagerException {
        try {
            // If stopping the previous task fails, its ScanManagerException propagates and no new
            // task is started.
            if (keyScanTask != null)
                stopScan();

            // Any adapter scan still active is stopped before the new task begins.
            if (iBtleAdapter != null && iBtleAdapter.isScanning())
                iBtleAdapter.stopAsyncScan();

            // Clearing here makes key deduplication last for one scan: a key reported in the
            // previous scan is reported again in this one.
            keysFound.clear();

            // lowPower is copied into the task at start, so setLowPower has no effect on a scan
            // already running.
            keyScanTask = new ScanTask(iBtleAdapter, this, this.lowPower);
            keyScanFuture = btScanExecutor.submit(keyScanTask);

        } catch (BtleAdapterException e) {
            throw new ScanManagerException(e.getMessage());
        }
    }

    @Override
    public void stopScan() throws ScanManagerException {
        if (keyScanTask != null && keyScanFuture != null) {
            try {
                // stopTask asks the task to end and get waits for it. The references are cleared
                // only after a clean stop, so after an exception the next startScan tries to stop
                // the same task again.
                keyScanTask.stopTask();
                keyScanFuture.get();
                keyScanTask = null;
                keyScanFuture = null;
            } catch (InterruptedException | BtleAdapterException | ExecutionException e) {
                throw new ScanManagerException(e.getMessage());
            }
        }
    }

    @Override
    public boolean isScanning() {
        // Reports the adapter's state, which can differ from whether a ScanTask is currently held.
        return iBtleAdapter.isScanning();
    }

    /**
     * Adapter start and stop notifications trigger nothing here.
     */
    @Override
    public void onBtScanStarted(IBtleAdapter iBtleAdapter) {

    }

    @Override
    public void onBtScanStopped(IBtleAdapter iBtleAdapter) {

    }

    /**
     * Each result passes the listener check, the RSSI filter and decoding, then every decoded
     * element is dispatched by type and scan mode.
     */
    private void searchProduct(BtleDeviceScanResult result) {
        if (scanBTManagerEvent == null)
            return;

        if (!checkRssi(result.getRssi())) {
            return;
        }

        boolean searchKey = (this.scanType == ScanType.KEY || this.scanType == ScanType.ALL);
        boolean searchLock = (this.scanType == ScanType.LOCK || this.scanType == ScanType.ALL);

        List<?> devices = btleDeviceScanResultCodec.decode(result);

        if (devices == null) {
            return;
        }

        for (Object devInfos: devices) {
            // The first element that is neither a key nor a lock info ends processing of the whole
            // result, including any elements after it.
            if (!(devInfos instanceof IKeyScanInfo) && !(devInfos instanceof ILockScanInfo)) {
                return; // return if not lock or key infos
            }

            if (devInfos instanceof IKeyScanInfo && searchKey) {
                IKeyScanInfo keyInfos = (IKeyScanInfo)devInfos;
                // Only BOOTLOADER and APPLICATION states are reported; APPLICATION falls through
                // into default, which just breaks.
                switch (keyInfos.getKeySwState()) {
                case BOOTLOADER:
                case APPLICATION:
                    // Si on essaye de rescanner une clef on ne vas pas la prendre en compte.
                    if (!keyRefresh) {
                        // Vérification que la clef n'est pas déjà détecté dans la même génération de trame
                        // Vérification que la clef n'est pas déjà détecté dans une précédente génération de trame
                        if (!keysFound.contains(keyInfos.getUuid())) {
                            // Example: with keyRefresh false, a key advertising the same UUID
                            // twice in one scan triggers onF9000Found once, because keysFound is
                            // emptied only by startScan.
                            keysFound.add(keyInfos.getUuid());
                            scanBTManagerEvent.onF9000Found(keyInfos);
                        }
                    } else {
                        scanBTManagerEvent.onF9000Found(keyInfos);
                    }
                default:
                    break;
                }
                // Once a key info is handled in a key or all-device scan, the remaining elements
                // of this result are not examined.
                return;
            } // TODO : gérer la detection de clef continue et en garder la mémoir en cas d'appel a sa désactivation.
            else if (devInfos instanceof ILockScanInfo && keyChain != null && searchLock) {
                // Each lock advertisement starts its own thread for the keychain lookup, so
                // onLockFound runs on that thread, and callbacks for different locks can arrive in
                // any order.
                ILockScanInfo lockScanInfo = (ILockScanInfo)devInfos;

                //creation d'un thread
                new Thread(() -> {
                    //récuperation du mobile credential stocké dans le keychain
                    MobileCredential mobileCredentials = keyChain.getMobileCredential(lockScanInfo.getLockName());
                    //Seuls les locks avec un credential sont retournés par le scan
                    if (this.onlyUserEnabled) {
                        if(mobileCredentials != null) {
                            scanBTManagerEvent.onLockFound(
                                    lockScanInfo,
                                    MobileCredentialScanInfoCodec.encoding(mobileCredentials)
                            );
                        }
                        //Tous les locks sont retournés par le scan, avec ou sans credential
                    } else {
                        // In this branch the lookup result is encoded and passed on even when no
                        // credential is stored for the lock name.
                        scanBTManagerEvent.onLockFound(
                                lockScanInfo,
                                MobileCredentialScanInfoCodec.encoding(mobileCredentials)
                        );
                    }

                }).start();
            }
        }
    }

    private Boolean checkRssi(int rssi) {
        // Example with filter -70: rssi -65 and -70 pass, -80 is dropped.
        return rssi >= this.rssiFilter;
    }

    @Override
    public void onBtDeviceFound(IBtleAdapter iBtleAdapter, BtleDeviceScanResult btleDeviceScanResult) {
        // Every adapter result is handled immediately by searchProduct; nothing is buffered.
        searchProduct(btleDeviceScanResult);
    }
}
