package com.valmerel.io.csl.core.crypto.session.exception;

import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;

/**
 * Thrown when a crypto session handshake or its result cannot be completed.
 */
public class CslCryptoSessionInitException extends CslCryptoException {

	private static final long serialVersionUID = 1L;

	public CslCryptoSessionInitException(final String message) {
		super(message);
	}

	public CslCryptoSessionInitException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslCryptoSessionInitException(final Throwable cause) {
		super(cause);
	}
}
