package com.valmerel.io.csl.client.session.exception;

/**
 * Thrown when the remote side reported an authentication error during the handshake.
 */
public class CslClientSessionInitRemoteAuthException extends CslClientSessionInitException {

	private static final long serialVersionUID = 1L;

	public CslClientSessionInitRemoteAuthException(final String message, final Throwable cause, final int shsStepIndex) {
		super(message, cause, shsStepIndex);
	}
}
