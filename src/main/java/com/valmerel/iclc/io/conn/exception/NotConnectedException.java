package com.valmerel.iclc.io.conn.exception;

import java.io.IOException;

/**
 * An operation needs an open connection, and there is none.
 */
public class NotConnectedException extends IOException {

	private static final long serialVersionUID = 1L;

	public NotConnectedException(final String message) {
		super(message);
	}

}
