/*
 * Holds a credential id as an int and exposes it both as a number and as its decimal string.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogCredentialId;

public class LockLogCredentialId implements ILockLogCredentialId {

    private int id;

    public LockLogCredentialId() {
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text; "42"
     * gives 42, and leading zeros are lost, so "007" reads back as "7".
     */
    public LockLogCredentialId(String id) {
        this.id = Integer.parseInt(id);
    }

    public LockLogCredentialId(int id) {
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
