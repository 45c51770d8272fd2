/*
 * Wraps a single BatteryStatus value behind the ILockBatteryStatus interface; it is set only in
 * the constructor and has no setter, so it stays fixed for the object's lifetime.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockBatteryStatus;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.BatteryStatus;

public class LockBatteryStatus implements ILockBatteryStatus {

    private BatteryStatus batteryStatus;

    public LockBatteryStatus(BatteryStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    @Override
    public BatteryStatus getBatteryStatus() {
        return batteryStatus;
    }
}
