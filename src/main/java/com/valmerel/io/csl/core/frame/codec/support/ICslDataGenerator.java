package com.valmerel.io.csl.core.frame.codec.support;

import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Generates blocks of data (salt, nonces, key blocks, padding).
 */
public interface ICslDataGenerator {

	/**
	 * @param size UInt number of bytes
	 * @return new block of exactly size bytes
	 * @throws IllegalArgumentException if size is negative
	 */
	UBytes createDataBlock(int size) throws IllegalArgumentException;
}
