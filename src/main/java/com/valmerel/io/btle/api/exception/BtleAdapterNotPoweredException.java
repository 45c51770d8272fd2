package com.valmerel.io.btle.api.exception;

/**
 * Thrown if the BTLE adapter is switched off, a special case of a not enabled adapter.
 */
public class BtleAdapterNotPoweredException extends BtleAdapterNotEnabledException
{
    private static final long serialVersionUID = 1L;

    public BtleAdapterNotPoweredException(String message)
    {
        super(message);
    }
}
