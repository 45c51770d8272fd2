package com.valmerel.io.csl.client.exception;

/**
 * Thrown when a request frame cannot be built from the given data.
 */
public class CslClientInvalidRequestException extends CslClientIoException {

	private static final long serialVersionUID = 1L;

	public CslClientInvalidRequestException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslClientInvalidRequestException(final Throwable cause) {
		super(cause);
	}
}
