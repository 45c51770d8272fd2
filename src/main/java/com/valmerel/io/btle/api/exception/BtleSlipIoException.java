package com.valmerel.io.btle.api.exception;

import java.io.IOException;

/**
 * Thrown if a data transfer over a BTLE SLIP connection fails (GATT write or notification error,
 * timeout, interruption).
 */
public class BtleSlipIoException extends IOException
{
    private static final long serialVersionUID = 1L;

    public BtleSlipIoException(String message)
    {
        super(message);
    }

    public BtleSlipIoException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public BtleSlipIoException(Throwable cause)
    {
        super(cause);
    }
}
