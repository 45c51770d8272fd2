package com.valmerel.io.btle.api.exception;

/**
 * Thrown if the adapter or the platform does not support the requested operation.
 */
public class BtleAdapterOpNotSupportedException extends BtleAdapterException
{
    private static final long serialVersionUID = 1L;

    public BtleAdapterOpNotSupportedException(String message)
    {
        super(message);
    }
}
