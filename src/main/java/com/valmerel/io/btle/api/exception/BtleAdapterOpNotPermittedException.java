package com.valmerel.io.btle.api.exception;

/**
 * Thrown if the platform refuses an adapter operation, e.g. for a missing permission.
 */
public class BtleAdapterOpNotPermittedException extends BtleAdapterException
{
    private static final long serialVersionUID = 1L;

    public BtleAdapterOpNotPermittedException(String message)
    {
        super(message);
    }

    public BtleAdapterOpNotPermittedException(Throwable cause)
    {
        super(cause);
    }
}
