package com.valmerel.io.csl.core.frame;

/**
 * Enumeration of possible frame-types for CSL frames.
 */
public enum ECslFrameType {

	/*
	 * Enumeration Values.
	 */

	SESSION_REQUEST((byte) 0x01),
	SESSION_HANDSHAKE((byte) 0x02),
	SESSION_FIN((byte) 0x03),
	DATA((byte) 0x04),
	ERROR((byte) 0x05);

	/*
	 * Attributes.
	 */

	/**
	 * Value of enumeration case.
	 */
	private final byte value;

	/*
	 * Internal constructor for cases.
	 */

	/**
	 * Creates enumeration case with the specified value.
	 * 
	 * @param enumValue of the specific enumeration case
	 */
	private ECslFrameType(final byte enumValue) {
		this.value = enumValue;
	}

	/*
	 * Public methods.
	 */

	/**
	 * @return enumeration value
	 */
	public byte getValue() { return this.value; }

	/**
	 * Returns enumerated value for specified transfer value.
	 * 
	 * @param valueToParse UInt8 value for plain enum case
	 * @return enumeration value for specified transfer-value
	 * @throws IllegalArgumentException if enumerated value does not support the specified parameter-value
	 */
	public static ECslFrameType parse(final byte valueToParse)
			throws IllegalArgumentException {

		// Linear search over the five cases. The values are unique, so the first match is the only
		// one; 0x00 and anything above 0x05 falls through.
		for(ECslFrameType enumCase : ECslFrameType.values())
			if (enumCase.getValue() == valueToParse) return enumCase;

		// Any byte with no matching case ends here, and the caller must handle the
		// IllegalArgumentException.
		throw new IllegalArgumentException("invalid value");
	}
}
