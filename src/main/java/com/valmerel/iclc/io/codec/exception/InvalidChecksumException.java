package com.valmerel.iclc.io.codec.exception;

/**
 * A checksum, hash or MAC in the input does not match the data.
 */
public class InvalidChecksumException extends InvalidInputException {

	private static final long serialVersionUID = 1L;

	public InvalidChecksumException(final String message) {
		super(message);
	}

}
