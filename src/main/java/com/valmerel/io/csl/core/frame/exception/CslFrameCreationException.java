package com.valmerel.io.csl.core.frame.exception;

/**
 * Thrown when a CSL frame cannot be created from the given data.
 */
public class CslFrameCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public CslFrameCreationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
