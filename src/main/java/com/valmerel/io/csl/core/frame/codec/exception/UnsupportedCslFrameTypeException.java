/*
 * Codec exception carrying the raw frame type value that no known frame type matched; the header
 * codec raises it with the three type bits from the flags byte.
 */
package com.valmerel.io.csl.core.frame.codec.exception;

import com.valmerel.iclc.io.codec.exception.CodecException;

public class UnsupportedCslFrameTypeException extends CodecException {

	private static final long serialVersionUID = 1L;

	private final int typeValue;
	
	public UnsupportedCslFrameTypeException(int typeValue) {
		super("unsupported type: " + typeValue);
		this.typeValue = typeValue;
	}
	
	public int getTypeValue() {
		return typeValue;
	}
}
