package com.valmerel.iclc.io.codec.exception;

/**
 * The input ended before the data could be decoded.
 */
public class IncompleteInputException extends CodecException {

	private static final long serialVersionUID = 1L;

	public IncompleteInputException() {
		super();
	}

	public IncompleteInputException(final String message) {
		super(message);
	}

}
