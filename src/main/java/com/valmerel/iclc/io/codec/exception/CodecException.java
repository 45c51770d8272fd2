/*
 * Checked base of the codec failures: the incomplete-input, invalid-input and output-too-large
 * exceptions extend it, so one catch clause covers them.
 */
package com.valmerel.iclc.io.codec.exception;

/**
 * Encoding or decoding failed.
 */
public class CodecException extends Exception {

	private static final long serialVersionUID = 1L;

	public CodecException() {
		super();
	}

	public CodecException(final String message) {
		super(message);
	}

	public CodecException(final Throwable cause) {
		super(cause);
	}

	public CodecException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
