package com.valmerel.io.csl.core.crypto.session.exception;

/**
 * Thrown when handshake data from the peer fails authentication.
 */
public class CslCryptoSessionInitAuthException extends CslCryptoSessionInitException {

	private static final long serialVersionUID = 1L;

	public CslCryptoSessionInitAuthException(final String message) {
		super(message);
	}

	public CslCryptoSessionInitAuthException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
