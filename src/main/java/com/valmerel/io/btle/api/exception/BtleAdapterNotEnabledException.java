package com.valmerel.io.btle.api.exception;

/**
 * Thrown if the BTLE adapter is not enabled for the requested operation.
 */
public class BtleAdapterNotEnabledException extends BtleAdapterException
{
    private static final long serialVersionUID = 1L;

    public BtleAdapterNotEnabledException(String message)
    {
        super(message);
    }
}
