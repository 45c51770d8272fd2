package com.valmerel.io.csl.core.crypto.exception;

/**
 * Thrown when a crypto component (cipher, codec, session) cannot be initialized.
 */
public class CslCryptoInitException extends CslCryptoException {

	private static final long serialVersionUID = 1L;

	public CslCryptoInitException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslCryptoInitException(final Throwable cause) {
		super(cause);
	}
}
