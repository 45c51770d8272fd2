package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.io.conn.address.impl.AbstractEpAddress;

/**
 * End-point address of a BTLE GATT connection: the typed device address of one side.
 */
public class BtleGattEpAddress extends AbstractEpAddress<BtTypedDeviceAddress>
{
    public static final String EP_TYPE = "btle-gatt";

    public BtleGattEpAddress(final BtTypedDeviceAddress details) throws IllegalArgumentException
    {
        super(EP_TYPE, details);
    }

    @Override
    public String toDisplayableString()
    {
        // e.g. "btle-gatt:01:02:03:04:05:06"
        return EP_TYPE + DEFAULT_STRING_SEPARATOR + this.details.getAddress();
    }
}
