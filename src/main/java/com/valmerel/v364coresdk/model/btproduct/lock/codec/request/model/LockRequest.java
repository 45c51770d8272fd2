/*
 * Groups the four parts of a lock request: a mobile UID, a random value, a credential id and a
 * pin. It is a plain holder with no encoding of its own, and the no-argument constructor leaves
 * every part null until its setter runs.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model;

/**
 * Lock request model.
 */
public class LockRequest {

    private LockMobileUID mobileUID;
    private LockRandomValue randomValue;
    private LockCredentialId credential;
    private LockPin pin;

    public LockRequest() {
    }

    /**
     * Stores the references as given, without null checks; the lockPin argument fills the pin
     * field.
     */
    public LockRequest(LockMobileUID mobileUID, LockRandomValue randomValue, LockCredentialId credential, LockPin lockPin) {
        this.mobileUID = mobileUID;
        this.randomValue = randomValue;
        this.credential = credential;
        this.pin = lockPin;
    }

    public LockMobileUID getMobileUID() {
        return mobileUID;
    }

    public void setMobileUID(LockMobileUID mobileUID) {
        this.mobileUID = mobileUID;
    }

    public LockRandomValue getRandomValue() {
        return randomValue;
    }

    public void setRandomValue(LockRandomValue randomValue) {
        this.randomValue = randomValue;
    }

    public LockCredentialId getCredential() {
        return credential;
    }

    public void setCredential(LockCredentialId credential) {
        this.credential = credential;
    }

    public LockPin getPin() {
        return pin;
    }

    public void setPin(LockPin pin) {
        this.pin = pin;
    }
}
