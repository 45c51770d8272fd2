/*
 * Factory whose two methods each return a new DefaultByteArrEncoder, built either with the
 * no-argument constructor or with a caller-given initial capacity.
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoderFactory;

/**
 * Creates {@link DefaultByteArrEncoder}s.
 */
public class DefaultByteArrEncoderFactory implements IByteArrEncoderFactory {

	@Override
	public IByteArrEncoder create() {
		return new DefaultByteArrEncoder();
	}

	@Override
	public IByteArrEncoder create(final int initialCapacity) throws IllegalArgumentException {
		// No check is made here; the capacity goes straight to the constructor, so any
		// IllegalArgumentException comes from there.
		return new DefaultByteArrEncoder(initialCapacity);
	}

}
