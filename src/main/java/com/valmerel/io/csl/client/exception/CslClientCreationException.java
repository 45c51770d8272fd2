package com.valmerel.io.csl.client.exception;

/**
 * Thrown when a CSL client object (e.g. a connection) cannot be created.
 */
public class CslClientCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public CslClientCreationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
