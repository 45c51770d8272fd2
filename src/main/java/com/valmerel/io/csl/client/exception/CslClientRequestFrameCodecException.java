package com.valmerel.io.csl.client.exception;

/**
 * Thrown when a request frame cannot be encoded or enciphered.
 */
public class CslClientRequestFrameCodecException extends CslClientIoException {

	private static final long serialVersionUID = 1L;

	public CslClientRequestFrameCodecException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslClientRequestFrameCodecException(final Throwable cause) {
		super(cause);
	}
}
