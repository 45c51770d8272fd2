package com.valmerel.io.btle.api.exception;

import com.valmerel.iclc.io.conn.exception.NotConnectedException;

/**
 * Thrown if a BTLE SLIP server connection is used while it is not (or no longer) connected, or
 * the server is stopped.
 */
public class BtleSlipServerNotConnectedException extends NotConnectedException
{
    private static final long serialVersionUID = 1L;

    public BtleSlipServerNotConnectedException()
    {
        super("not connected");
    }

    public BtleSlipServerNotConnectedException(String message)
    {
        super(message);
    }
}
