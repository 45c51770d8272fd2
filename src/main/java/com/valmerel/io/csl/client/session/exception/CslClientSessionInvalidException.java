/*
 * Marks use of a session after it was invalidated. CslClientSessionExpiredException extends it, so
 * catching this type also covers expiry.
 */
package com.valmerel.io.csl.client.session.exception;

/**
 * Thrown when an invalidated client session is used.
 */
public class CslClientSessionInvalidException extends CslClientSessionException {

	private static final long serialVersionUID = 1L;

	public CslClientSessionInvalidException() {
		super();
	}

	public CslClientSessionInvalidException(final String message) {
		super(message);
	}

	public CslClientSessionInvalidException(final Throwable cause) {
		super(cause);
	}
}
