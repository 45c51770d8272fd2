package com.valmerel.io.csl.client.session.exception;

/**
 * Thrown when the handshake data of the remote side failed local authentication.
 */
public class CslClientSessionInitLocalAuthException extends CslClientSessionInitException {

	private static final long serialVersionUID = 1L;

	public CslClientSessionInitLocalAuthException(final String message, final Throwable cause, final int shsStepIndex) {
		super(message, cause, shsStepIndex);
	}
}
