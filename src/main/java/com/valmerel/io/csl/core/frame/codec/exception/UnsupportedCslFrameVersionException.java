/*
 * Codec exception recording both the protocol version a codec supports and the version found in a
 * frame. The header codec throws it when a decoded version differs, and the frame codec rewraps it
 * as invalid input.
 */
package com.valmerel.io.csl.core.frame.codec.exception;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;

public class UnsupportedCslFrameVersionException extends CodecException {

	private static final long serialVersionUID = 1L;

	private final CslProtocolVersion currProtocolVersion;
	
	private final CslProtocolVersion expProtocolVersion;
	
	/**
	 * The expected version comes first, then the version actually found; swapping them inverts
	 * both the message and the getters.
	 */
	public UnsupportedCslFrameVersionException(CslProtocolVersion expProtocolVersion, CslProtocolVersion currProtocolVersion) {
		super("unsupported version - exp.:" + expProtocolVersion + "; got: " + currProtocolVersion);
		this.currProtocolVersion = currProtocolVersion;
		this.expProtocolVersion = expProtocolVersion;
	}
	

	public CslProtocolVersion getExpProtocolVersion() {
		return expProtocolVersion;
	}
	
	public CslProtocolVersion getCurrProtocolVersion() {
		return currProtocolVersion;
	}
}
