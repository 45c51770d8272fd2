package com.valmerel.io.btle.api.exception;

/**
 * Thrown if an operation on a BTLE adapter (scan, power, connection creation) fails.
 */
public class BtleAdapterException extends BtleException
{
    private static final long serialVersionUID = 1L;

    public BtleAdapterException(String message)
    {
        super(message);
    }

    public BtleAdapterException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public BtleAdapterException(Throwable cause)
    {
        super(cause);
    }
}
