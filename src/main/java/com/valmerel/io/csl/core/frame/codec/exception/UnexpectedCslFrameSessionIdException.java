/*
 * Codec exception reporting a frame whose session ID differs from the one expected; it keeps both
 * IDs so a caller can read them without parsing the message.
 */
package com.valmerel.io.csl.core.frame.codec.exception;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.io.csl.core.frame.CslSessionID;

public class UnexpectedCslFrameSessionIdException extends CodecException {

	private static final long serialVersionUID = 1L;

	private final CslSessionID actualSessionId;
	
	private final CslSessionID expSessionId;
	
	/**
	 * The expected ID comes first, and the message reads "exp: <expected>; got: <actual>".
	 */
	public UnexpectedCslFrameSessionIdException(CslSessionID expSessionId, CslSessionID actualSessionId) {
		super("exp: " + expSessionId + "; got: " + actualSessionId);
		this.actualSessionId = actualSessionId;
		this.expSessionId = expSessionId;
	}
	

	public CslSessionID getExpectedSessionId() {
		return expSessionId;
	}
	
	public CslSessionID getActualSessionId() {
		return actualSessionId;
	}
}
