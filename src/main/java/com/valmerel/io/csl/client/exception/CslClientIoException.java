package com.valmerel.io.csl.client.exception;

/**
 * Base of the I/O failures of CSL client requests (codec, pipe, timeout, remote error, session).
 */
public class CslClientIoException extends Exception {

	private static final long serialVersionUID = 1L;

	public CslClientIoException() {
		super();
	}

	public CslClientIoException(final String message) {
		super(message);
	}

	public CslClientIoException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslClientIoException(final Throwable cause) {
		super(cause);
	}
}
