/*
 * Getters for a detected lock: advertised name, MAC address, decoded state and always-open flag.
 */
package com.valmerel.v364coresdk.service.scanservice.model;

import com.valmerel.v364coresdk.model.btproduct.lock.LockState;

public interface ILockScanInfo {


    String getLockName();

    String getMacAddress();

    LockState getLockState();

    boolean isAlwaysOpenActive();
}
