/*
 * Holds the single int given at construction and returns it unchanged through ILockLogCopyNumber's
 * getNum.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogCopyNumber;

public class LockLogCopyNumber implements ILockLogCopyNumber {

    private int num;

    public LockLogCopyNumber(int num) {
        this.num = num;
    }

    @Override
    public int getNum() {
        return num;
    }
}
