package com.valmerel.io.csl.core.crypto.exception;

/**
 * Thrown when no crypto session factory is registered for a crypto system ID.
 */
public class CslCryptoSystemNotAvailableException extends CslCryptoException {

	private static final long serialVersionUID = 1L;

	public CslCryptoSystemNotAvailableException(final String message) {
		super(message);
	}
}
