package com.valmerel.io.csl.client.session.exception;

/**
 * Thrown when a handshake step got no response in time.
 */
public class CslSessionInitTimeoutException extends CslClientSessionInitException {

	private static final long serialVersionUID = 1L;

	public CslSessionInitTimeoutException(final String message, final Throwable cause, final int shsStepIndex) {
		super(message, cause, shsStepIndex);
	}
}
