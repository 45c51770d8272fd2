package com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model;

/**
 * PIN sent to the lock with a request, kept as the raw bytes written into the msgpack string.
 */
public class LockPin {

    private byte[] pin;

    public LockPin() {
    }

    public byte[] getPin() {
        return pin;
    }

    public void setPin(byte[] pin) {
        this.pin = pin;
    }
}
