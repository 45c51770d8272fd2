/*
 * Common base of the client session failures. Because it is a CslClientIoException, any handler
 * for client I/O errors also catches it. Its constructors mirror those of the base class.
 */
package com.valmerel.io.csl.client.session.exception;

import com.valmerel.io.csl.client.exception.CslClientIoException;

/**
 * Base of the CSL client session failures.
 */
public class CslClientSessionException extends CslClientIoException {

	private static final long serialVersionUID = 1L;

	public CslClientSessionException() {
		super();
	}

	public CslClientSessionException(final String message) {
		super(message);
	}

	public CslClientSessionException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslClientSessionException(final Throwable cause) {
		super(cause);
	}
}
