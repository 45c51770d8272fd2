package com.valmerel.io.btle.api.exception;

/**
 * Thrown if the BTLE driver cannot be initialized or fails internally.
 */
public class BtleDriverException extends BtleException
{
    private static final long serialVersionUID = 1L;

    public BtleDriverException(String message)
    {
        super(message);
    }

    public BtleDriverException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
