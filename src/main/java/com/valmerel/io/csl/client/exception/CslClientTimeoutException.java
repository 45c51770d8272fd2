package com.valmerel.io.csl.client.exception;

/**
 * Thrown when no response arrived in time.
 */
public class CslClientTimeoutException extends CslClientIoException {

	private static final long serialVersionUID = 1L;

	public CslClientTimeoutException(final String message) {
		super(message);
	}
}
