package com.valmerel.io.csl.core.frame.exception;

/**
 * Thrown when a ciphered frame is not a valid response frame.
 */
public class CslResponseFrameInvalidException extends Exception {

	private static final long serialVersionUID = 1L;

	public CslResponseFrameInvalidException(final String message) {
		super(message);
	}
}
