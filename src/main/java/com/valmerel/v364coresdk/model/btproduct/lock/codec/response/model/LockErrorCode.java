/*
 * Holds one ErrorCode value for the ILockErrorCode interface, given at construction or replaced
 * later through setCode.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.ErrorCode;

public class LockErrorCode implements ILockErrorCode {

    private ErrorCode code;

    /**
     * Leaves code null, so getCode returns null until setCode is called.
     */
    public LockErrorCode() {
    }

    public LockErrorCode(ErrorCode code) {
        this.code = code;
    }

    @Override
    public ErrorCode getCode() {
        return code;
    }

    public void setCode(ErrorCode code) {
        this.code = code;
    }
}
