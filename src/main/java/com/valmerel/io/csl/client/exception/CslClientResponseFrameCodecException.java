package com.valmerel.io.csl.client.exception;

/**
 * Thrown when a response frame cannot be decoded or deciphered.
 */
public class CslClientResponseFrameCodecException extends CslClientIoException {

	private static final long serialVersionUID = 1L;

	public CslClientResponseFrameCodecException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CslClientResponseFrameCodecException(final Throwable cause) {
		super(cause);
	}
}
