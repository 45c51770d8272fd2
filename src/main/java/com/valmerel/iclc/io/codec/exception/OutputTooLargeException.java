package com.valmerel.iclc.io.codec.exception;

/**
 * The encoded value does not fit into the space the format gives it.
 */
public class OutputTooLargeException extends CodecException {

	private static final long serialVersionUID = 1L;

	public OutputTooLargeException() {
		super();
	}

	public OutputTooLargeException(final String message) {
		super(message);
	}

}
