package com.valmerel.iclc.utils.lang;

/**
 * Byte order (endianness) of multi-byte values.
 */
public enum EByteOrder {

	/**
	 * Most significant byte first.
	 */
	BIG_ENDIAN,

	/**
	 * Least significant byte first.
	 */
	LITTLE_ENDIAN

}
