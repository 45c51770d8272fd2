package com.valmerel.io.btle.api.exception;

import com.valmerel.iclc.io.conn.exception.NotConnectedException;

/**
 * Thrown if a BTLE SLIP client connection is used while it is not (or no longer) connected.
 */
public class BtleSlipClientNotConnectedException extends NotConnectedException
{
    private static final long serialVersionUID = 1L;

    public BtleSlipClientNotConnectedException()
    {
        super("not connected");
    }

    public BtleSlipClientNotConnectedException(String message)
    {
        super(message);
    }
}
