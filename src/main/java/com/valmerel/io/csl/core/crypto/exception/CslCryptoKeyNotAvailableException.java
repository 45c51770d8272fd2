package com.valmerel.io.csl.core.crypto.exception;

/**
 * Thrown when a required key is missing or not of the required kind.
 */
public class CslCryptoKeyNotAvailableException extends CslCryptoException {

	private static final long serialVersionUID = 1L;

	public CslCryptoKeyNotAvailableException(final String message) {
		super(message);
	}

	public CslCryptoKeyNotAvailableException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
