package com.valmerel.io.csl.client.exception;

/**
 * Thrown when the transport or the crypto state under a request fails.
 */
public class CslClientPipeException extends CslClientIoException {

	private static final long serialVersionUID = 1L;

	public CslClientPipeException(final Throwable cause) {
		super(cause);
	}
}
