package com.valmerel.v364droidsdk.core.keychain.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.valmerel.v364coresdk.core.keychain.LogLock;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;

import java.util.Date;

/**
 * Rows are keyed by an auto-generated id, so two records for the same credential with
 * the same event Date are kept as separate rows.
 */
@Entity
public class DroidLogLock extends LogLock {

    /**
     * Unwraps each LockLogRecord field to its plain value, turning operation and result into their
     * enum values, and passes them in the same order as the explicit constructor below.
     */
    public DroidLogLock(String mobileCredentialUid, LockLogRecord lockLogRecord){
        super(mobileCredentialUid, lockLogRecord.getEventDate().getDate(),
                lockLogRecord.getEventDate().getDateSeconds(),
                lockLogRecord.getGateId().getId(),
                lockLogRecord.getOperation().getOperation().getValue(),
                lockLogRecord.getResult().getResult().getValue(),
                lockLogRecord.getCredentialId().getId(),
                lockLogRecord.getCopyNumber().getNum());
    }

    public DroidLogLock(@NonNull String mobileCredentialUid,
                        @NonNull Date eventDate,
                        int decimalBinarySeconds,
                        int gateId,
                        int device,
                        int result,
                        int userId,
                        int copy) {
        super(mobileCredentialUid, eventDate, decimalBinarySeconds, gateId, device, result, userId, copy);
    }

    /**
     * Zero means the row has no id yet, so Room generates a fresh one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
