/*
 * Decoded lock reply combining a main result, an error code, a battery status and a list of log
 * records. The fields hold the concrete types, while ILockResponse readers receive them as
 * interfaces.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockBatteryStatus;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogRecord;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockMainResult;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockResponse;

import java.util.ArrayList;
import java.util.List;

public class LockResponse implements ILockResponse {

    private LockMainResult mainResult;
    private LockErrorCode errorCode;
    private List<LockLogRecord> logRecords;

    private LockBatteryStatus lockBatteryStatus;

    /**
     * Starts with an empty list so getLogRecords works before records are added; other fields stay
     * null.
     */
    public LockResponse() {
        logRecords = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list makes getLogRecords throw
     * NullPointerException.
     */
    public LockResponse(LockMainResult mainResult, LockErrorCode errorCode, LockBatteryStatus batteryStatus, List<LockLogRecord> logRecords) {
        this.mainResult = mainResult;
        this.errorCode = errorCode;
        this.logRecords = logRecords;
        this.lockBatteryStatus = batteryStatus;
    }

    @Override
    public ILockMainResult getMainResult() {
        return mainResult;
    }

    public void setMainResult(LockMainResult mainResult) {
        this.mainResult = mainResult;
    }

    @Override
    public ILockErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(LockErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public List<ILockLogRecord> getLogRecords() {
        // Builds a new list on each call, because a List of LockLogRecord cannot be returned as a
        // List of ILockLogRecord; changing the returned list leaves stored records untouched.
        List<ILockLogRecord> records = new ArrayList<>();
        for (LockLogRecord r : logRecords) {
            records.add(r);
        }
        return records;
    }

    public void setLogRecords(List<LockLogRecord> logRecords) {
        this.logRecords = logRecords;
    }

    public LockBatteryStatus getLockBatteryStatus() {
        return lockBatteryStatus;
    }

    public void setLockBatteryStatus(LockBatteryStatus lockBatteryStatus) {
        this.lockBatteryStatus = lockBatteryStatus;
    }

    /**
     * Returns the same field as getLockBatteryStatus, typed as the interface.
     */
    @Override
    public ILockBatteryStatus getBatteryStatus() {
        return lockBatteryStatus;
    }
}
