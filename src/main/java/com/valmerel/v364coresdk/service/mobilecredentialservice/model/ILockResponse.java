/*
 * Describes a lock's reply: its battery status, a list of log records, the main result and an
 * error code.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import java.util.List;

public interface ILockResponse {
    ILockBatteryStatus getBatteryStatus();
    List<ILockLogRecord> getLogRecords();
    ILockMainResult getMainResult();
    ILockErrorCode getErrorCode();
}
