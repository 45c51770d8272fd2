/*
 * Carries one LogOperation value for the ILockLogOperation interface, supplied at construction or
 * set later.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogOperation;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogOperation;

public class LockLogOperation implements ILockLogOperation {

    private LogOperation operation;

    /**
     * The operation stays null until setOperation is called.
     */
    public LockLogOperation() {
    }

    public LockLogOperation(LogOperation operation) {
        this.operation = operation;
    }

    @Override
    public LogOperation getOperation() {
        return operation;
    }

    public void setOperation(LogOperation operation) {
        this.operation = operation;
    }
}
