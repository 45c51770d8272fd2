/*
 * Produces random byte blocks of a requested size, using one SecureRandom per instance.
 */
package com.valmerel.io.csl.core.frame.codec.support.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

import java.security.SecureRandom;

/**
 * Generates cryptographically strong random data (salt, nonces and handshake key blocks).
 */
public class CslRandomDataGenerator implements ICslDataGenerator {

	private final SecureRandom random = new SecureRandom();

	@Override
	public UBytes createDataBlock(final int size) throws IllegalArgumentException {
		ArgUtils.assertUInt(size);
		// A size of zero returns the shared empty block without using the generator; negative
		// sizes are rejected by the check just above.
		if (size == 0) { return UBytes.EMPTY; }
		final byte[] data = new byte[size];
		this.random.nextBytes(data);
		return UBytes.createUnsafe(data);
	}

}
