package com.valmerel.iclc.io.codec.exception;

/**
 * Fewer bytes are available than decoding needs.
 */
public class IncompleteInputDataException extends IncompleteInputException {

	private static final long serialVersionUID = 1L;

	public IncompleteInputDataException(final String message) {
		super(message);
	}

	/**
	 * @param expectedBytes  bytes needed
	 * @param availableBytes bytes available
	 */
	public IncompleteInputDataException(final int expectedBytes, final int availableBytes) {
		this("incomplete input data", expectedBytes, availableBytes);
	}

	/**
	 * The message becomes e.g. "missing header - expected: 8, got: 5".
	 */
	public IncompleteInputDataException(final String message, final int expectedBytes, final int availableBytes) {
		super(message + " - expected: " + expectedBytes + ", got: " + availableBytes);
	}

}
