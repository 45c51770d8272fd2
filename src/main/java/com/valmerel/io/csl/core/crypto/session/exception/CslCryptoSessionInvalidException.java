package com.valmerel.io.csl.core.crypto.session.exception;

import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;

/**
 * Thrown when an invalidated crypto session is used.
 */
public class CslCryptoSessionInvalidException extends CslCryptoException {

	private static final long serialVersionUID = 1L;

	public CslCryptoSessionInvalidException() {
		super("crypto session invalid");
	}
}
