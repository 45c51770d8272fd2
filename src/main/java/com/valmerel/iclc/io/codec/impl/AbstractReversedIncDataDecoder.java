package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultReversedByteArrDecoder;

/**
 * Base implementation of a reversed incremental data decoder
 * 
 * @param <T> The data type
 * 
 */
public abstract class AbstractReversedIncDataDecoder<T> extends AbstractIncDataDecoder<T> {
	/**
	 * C'tor.
	 * 
	 * @param initialMissingBytes Per default assumed number of bytes to receive
	 * @throws IllegalArgumentException If specified value is not positive
	 */
	public AbstractReversedIncDataDecoder(int initialMissingBytes) throws IllegalArgumentException {
		super(initialMissingBytes);
	}

	/**
	 * C'tor.
	 */
	public AbstractReversedIncDataDecoder() {
	}

	/** {@inheritDoc} */
	@Override
	protected IByteArrDecoder createDecoder() {
		// The base constructor calls this, so every instance reads through the reversed decoder.
		// That includes the no-arg constructor, through its implicit super() call.
		return new DefaultReversedByteArrDecoder(new byte[] {});
	}

	/** {@inheritDoc} */
	@Override
	public boolean isReversed() {
		return true;
	}
}
