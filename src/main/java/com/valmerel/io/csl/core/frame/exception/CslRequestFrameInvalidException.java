package com.valmerel.io.csl.core.frame.exception;

/**
 * Thrown when a ciphered frame is not a valid request frame.
 */
public class CslRequestFrameInvalidException extends Exception {

	private static final long serialVersionUID = 1L;

	public CslRequestFrameInvalidException(final String message) {
		super(message);
	}
}
