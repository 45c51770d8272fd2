/*
 * Holds one LogResult for the ILockLogResult interface, supplied in the constructor or through
 * setResult.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogResult;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogResult;

public class LockLogResult implements ILockLogResult {

    private LogResult result;

    /**
     * Without an argument the result stays null until setResult runs.
     */
    public LockLogResult() {
    }

    public LockLogResult(LogResult result) {
        this.result = result;
    }

    @Override
    public LogResult getResult() {
        return result;
    }

    public void setResult(LogResult result) {
        this.result = result;
    }
}
