package com.valmerel.io.btle.api.exception;

/**
 * Base of the BTLE SLIP server exceptions.
 */
public class BtleSlipServerException extends BtleException
{
    private static final long serialVersionUID = 1L;

    public BtleSlipServerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
