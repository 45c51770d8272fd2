/*
 * Declares builders for CRC-8, CRC-16-CCITT, CRC-32 and MD5; the CRC variants take start value and
 * bit reversal, the wider ones also the byte order of the result.
 */
package com.valmerel.iclc.io.hash;

/**
 * Creates hash builders.
 */
public interface IHashBuilderFactory {

	IHashBuilder createCrc8HashBuilder(int polynomial, int initialValue, boolean reverse) throws IllegalArgumentException;

	/**
	 * CRC-16 with the CCITT polynomial 0x1021.
	 */
	IHashBuilder createCrc16CcittHashBuilder(int initialValue, boolean reverse, boolean encodeCrcAsLittleEndian)
			throws IllegalArgumentException;

	/**
	 * Polynomial and start value are long so unsigned 32-bit values above Integer.MAX_VALUE fit.
	 */
	IHashBuilder createCrc32HashBuilder(long polynomial, long initialValue, boolean reverse, boolean encodeCrcAsLittleEndian)
			throws IllegalArgumentException;

	IHashBuilder createMd5HashBuilder();

}
