/*
 * Groups the six parts of one lock log entry (event time, gate, operation, result, credential and
 * copy number) into a single object read through ILockLogRecord. Getters return each part typed as
 * its interface, while setters accept only the concrete classes from this package. A decoder can
 * build a record either in one step with the full constructor or piece by piece through the
 * setters.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogCopyNumber;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogCredentialId;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogEventDate;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogGateId;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogOperation;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogRecord;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogResult;

public class LockLogRecord implements ILockLogRecord {

    private LockLogEventDate eventDate;
    private LockLogGateId gateId;
    private LockLogOperation operation;
    private LockLogResult result;
    private LockLogCredentialId credentialId;
    private LockLogCopyNumber copyNumber;

    /**
     * Leaves every part null; whoever fills the record through the setters must set each one, or
     * the matching getter returns null.
     */
    public LockLogRecord() {
    }

    /**
     * Stores each argument as given, with no copies or null checks, so later changes through a
     * part's own setter, such as LockLogEventDate.setDateSeconds, are visible through this record.
     */
    public LockLogRecord(LockLogEventDate eventDate, LockLogGateId gateId, LockLogOperation operation, LockLogResult result, LockLogCredentialId credentialId, LockLogCopyNumber copyNumber) {
        this.eventDate = eventDate;
        this.gateId = gateId;
        this.operation = operation;
        this.result = result;
        this.credentialId = credentialId;
        this.copyNumber = copyNumber;
    }

    @Override
    public ILockLogEventDate getEventDate() {
        return eventDate;
    }

    public void setEventDate(LockLogEventDate eventDate) {
        this.eventDate = eventDate;
    }

    @Override
    public ILockLogGateId getGateId() {
        return gateId;
    }

    public void setGateId(LockLogGateId gateId) {
        this.gateId = gateId;
    }

    @Override
    public ILockLogOperation getOperation() {
        return operation;
    }

    public void setOperation(LockLogOperation operation) {
        this.operation = operation;
    }

    @Override
    public ILockLogResult getResult() {
        return result;
    }

    public void setResult(LockLogResult result) {
        this.result = result;
    }

    @Override
    public ILockLogCredentialId getCredentialId() {
        return credentialId;
    }

    public void setCredentialId(LockLogCredentialId credentialId) {
        this.credentialId = credentialId;
    }

    @Override
    public ILockLogCopyNumber getCopyNumber() {
        return copyNumber;
    }

    public void setCopyNumber(LockLogCopyNumber copyNumber) {
        this.copyNumber = copyNumber;
    }
}
