package com.valmerel.io.csl.client.exception;

/**
 * Thrown when the CSL client connection (or its lower layer) is not connected.
 */
public class CslClientNotConnectedException extends Exception {

	private static final long serialVersionUID = 1L;

	public CslClientNotConnectedException(final String message) {
		super(message);
	}

	public CslClientNotConnectedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslClientNotConnectedException(final Throwable cause) {
		super(cause);
	}
}
