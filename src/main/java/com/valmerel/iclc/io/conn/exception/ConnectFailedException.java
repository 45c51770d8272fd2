package com.valmerel.iclc.io.conn.exception;

/**
 * A connection could not be established.
 */
public class ConnectFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
