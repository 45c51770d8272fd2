package com.valmerel.v364coresdk.core.bluethooth;

/**
 * The purpose of this enum is to specify when the BtleV364DeviceFactory which
 * type of device object instance to create.
 */
public enum BtleV364DeviceType {
    /**
     * Device communicating over a CSL secured session
     */
    SECURE,
    /**
     * Device communicating over a plain SLIP connection
     */
    INSECURE
}
