package com.valmerel.io.csl.client.exception;

/**
 * Thrown when a CSL client connection cannot be opened.
 */
public class CslClientConnectFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public CslClientConnectFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslClientConnectFailedException(final Throwable cause) {
		super(cause);
	}
}
