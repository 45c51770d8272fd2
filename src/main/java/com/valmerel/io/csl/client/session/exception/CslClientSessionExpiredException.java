package com.valmerel.io.csl.client.session.exception;

/**
 * Thrown when a client session has expired (TA numbers used up, or unknown to the remote side).
 */
public class CslClientSessionExpiredException extends CslClientSessionInvalidException {

	private static final long serialVersionUID = 1L;

	public CslClientSessionExpiredException(final String message) {
		super(message);
	}

	public CslClientSessionExpiredException(final Throwable cause) {
		super(cause);
	}
}
