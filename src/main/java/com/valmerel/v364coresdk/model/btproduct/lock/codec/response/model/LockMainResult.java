/*
 * Holds the MessageResult of a whole lock response for ILockMainResult; it can be fixed at
 * construction or replaced through setResult.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockMainResult;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.MessageResult;

public class LockMainResult implements ILockMainResult {

    private MessageResult result;

    /**
     * Leaves result null until it is set.
     */
    public LockMainResult() {
    }

    public LockMainResult(MessageResult result) {
        this.result = result;
    }

    @Override
    public MessageResult getResult() {
        return result;
    }

    public void setResult(MessageResult result) {
        this.result = result;
    }

}
