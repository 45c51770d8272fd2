/*
 * The factory keeps no state: each create call, for byte[] or IBytes alike, builds a new decoder
 * over the given data.
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrDecoderFactory;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Creates {@link DefaultByteArrDecoder}s, which read forward from offset 0 of the data given.
 */
public class DefaultByteArrDecoderFactory implements IByteArrDecoderFactory {

	@Override
	public IByteArrDecoder create(final byte[] data) throws IllegalArgumentException {
		// Nothing is checked here; any IllegalArgumentException can come only from the
		// constructor.
		return new DefaultByteArrDecoder(data);
	}

	@Override
	public IByteArrDecoder create(final IBytes data) throws IllegalArgumentException {
		return new DefaultByteArrDecoder(data);
	}

}
