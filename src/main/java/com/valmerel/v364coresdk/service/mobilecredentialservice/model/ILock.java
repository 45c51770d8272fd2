/*
 * Read-only view of a lock: its name, MAC address, LockState, always-open flag and connection
 * state.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import com.valmerel.v364coresdk.model.btproduct.lock.LockState;

public interface ILock {
    String getLockName();
    String getMacAddress();
    LockState getStatus();
    boolean isAlwaysOpenActive();
    boolean isConnected();
}
