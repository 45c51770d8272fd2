package com.valmerel.io.csl.core.frame.codec.exception;

import com.valmerel.iclc.io.codec.exception.CodecException;

/**
 * Thrown when the payload data of a ciphered frame cannot be decoded (decryption, CRC or layout).
 */
public class CslInvalidFramePayloadDataException extends CodecException {

	private static final long serialVersionUID = 1L;

	public CslInvalidFramePayloadDataException(final Throwable cause) {
		super("invalid payload data", cause);
	}
}
