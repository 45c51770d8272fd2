/*
 * Exposes a lock's battery condition as a BatteryStatus value from the state package.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.BatteryStatus;

public interface ILockBatteryStatus {
    BatteryStatus getBatteryStatus();
}
