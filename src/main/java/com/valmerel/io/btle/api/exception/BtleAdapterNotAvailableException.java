package com.valmerel.io.btle.api.exception;

/**
 * Thrown if the BTLE adapter is not available on this device.
 */
public class BtleAdapterNotAvailableException extends BtleAdapterException
{
    private static final long serialVersionUID = 1L;

    public BtleAdapterNotAvailableException(String message)
    {
        super(message);
    }
}
