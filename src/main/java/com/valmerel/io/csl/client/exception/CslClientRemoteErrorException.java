package com.valmerel.io.csl.client.exception;

import com.valmerel.io.csl.core.frame.CslErrorCode;

/**
 * Thrown when the remote side answered with an ERROR frame. Carries the remote error code.
 */
public class CslClientRemoteErrorException extends CslClientIoException {

	private static final long serialVersionUID = 1L;

	private final CslErrorCode errorCode;

	public CslClientRemoteErrorException(final CslErrorCode errorCode) {
		super("remote error: " + errorCode);
		this.errorCode = errorCode;
	}

	/**
	 * @return error code sent by the remote side
	 */
	public CslErrorCode getErrorCode() {
		return this.errorCode;
	}
}
