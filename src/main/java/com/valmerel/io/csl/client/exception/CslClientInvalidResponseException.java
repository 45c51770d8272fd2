package com.valmerel.io.csl.client.exception;

/**
 * Thrown when a response frame is not valid or not the expected one.
 */
public class CslClientInvalidResponseException extends CslClientIoException {

	private static final long serialVersionUID = 1L;

	public CslClientInvalidResponseException(final String message) {
		super(message);
	}

	public CslClientInvalidResponseException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
