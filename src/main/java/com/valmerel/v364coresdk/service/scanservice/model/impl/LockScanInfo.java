/*
 * Value holder for one decoded lock advertisement, built by LockScanInfoCodec; the getters return
 * what the constructor stored, and nothing changes it afterwards.
 */
package com.valmerel.v364coresdk.service.scanservice.model.impl;

import com.valmerel.v364coresdk.model.btproduct.lock.LockState;
import com.valmerel.v364coresdk.service.scanservice.model.ILockScanInfo;

public class LockScanInfo implements ILockScanInfo {

    private String lockName;
    private String macAddress;
    private LockState lockState;
    private boolean isAlwaysOpenActive;

    /**
     * The boxed Boolean is unboxed into a primitive field, so passing null throws
     * NullPointerException. lockState may be null when the status nibble has no mapping.
     */
    public LockScanInfo(String lockName, String macAddress, LockState lockState, Boolean isAlwaysOpenActive) {
        this.lockName = lockName;
        this.macAddress = macAddress;
        this.lockState = lockState;
        this.isAlwaysOpenActive = isAlwaysOpenActive;
    }

    @Override
    public String getLockName() {
        return lockName;
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public LockState getLockState() {
        return lockState;
    }

    @Override
    public boolean isAlwaysOpenActive() {
        return isAlwaysOpenActive;
    }
}
