package com.valmerel.iclc.io.codec.exception;

/**
 * The input holds data that cannot be encoded or decoded.
 */
public class InvalidInputException extends CodecException {

	private static final long serialVersionUID = 1L;

	public InvalidInputException() {
		super();
	}

	public InvalidInputException(final String message) {
		super(message);
	}

	public InvalidInputException(final Throwable cause) {
		super(cause);
	}

	public InvalidInputException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
