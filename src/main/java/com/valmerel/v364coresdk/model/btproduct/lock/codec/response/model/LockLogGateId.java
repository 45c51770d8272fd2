/*
 * Holds a gate id as an int, readable as a number or as its decimal string; the default
 * constructor leaves it at 0.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogGateId;

public class LockLogGateId implements ILockLogGateId {

    private int id;

    public LockLogGateId() {
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric input, so no object is
     * created from such text.
     */
    public LockLogGateId(String id) {
        this.id = Integer.parseInt(id);
    }

    public LockLogGateId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getIdString() {
        return String.valueOf(id);
    }

    public void setIdString(String id) {
        this.id = Integer.parseInt(id);
    }

    public void setId(int id) {
        this.id = id;
    }
}
