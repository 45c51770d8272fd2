/*
 * Checked root of the CSL crypto exceptions, so a caller can catch the crypto failures declared
 * here with one catch clause.
 */
package com.valmerel.io.csl.core.crypto.exception;

/**
 * Base of the CSL crypto exceptions.
 */
public class CslCryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public CslCryptoException(final String message) {
		super(message);
	}

	public CslCryptoException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslCryptoException(final Throwable cause) {
		super(cause);
	}
}
