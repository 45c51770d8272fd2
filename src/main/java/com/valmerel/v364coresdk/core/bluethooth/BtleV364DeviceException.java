package com.valmerel.v364coresdk.core.bluethooth;

/**
 * This is the exception that is thrown in occurrence of errors creating Btle devices
 * using BtleV364DeviceFactory
 */
public class BtleV364DeviceException extends Exception {
    /**
     * Carries only a message. The factory turns a CslCryptoException into this by copying its
     * message and dropping the original exception.
     */
    public BtleV364DeviceException(String msg) {
        super(msg);
    }
}
