/*
 * Groups the parts of one lock log entry, each behind its own small interface: result, gate,
 * credential, date, operation and copy number.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

public interface ILockLogRecord {
    ILockLogResult getResult();
    ILockLogGateId getGateId();
    ILockLogCredentialId getCredentialId();
    ILockLogEventDate getEventDate();
    ILockLogOperation getOperation();
    ILockLogCopyNumber getCopyNumber();
}
