package com.valmerel.io.btle.api.exception;

/**
 * Base of the checked BTLE API exceptions (adapter, driver and SLIP server failures).
 */
public class BtleException extends Exception
{
    private static final long serialVersionUID = 1L;

    public BtleException(String message)
    {
        super(message);
    }

    public BtleException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public BtleException(Throwable cause)
    {
        super(cause);
    }
}
