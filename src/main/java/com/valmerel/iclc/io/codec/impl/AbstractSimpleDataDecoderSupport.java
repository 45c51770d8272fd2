package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrDecoderFactory;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoderFactory;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Base support class for simple data decoders
 * 
 */
public abstract class AbstractSimpleDataDecoderSupport {
	/** For creating new decoder instances */
	protected IByteArrDecoderFactory byteArrDecoderFactory = new DefaultByteArrDecoderFactory();

	/**
	 * C'tor.
	 */
	public AbstractSimpleDataDecoderSupport() {
	}

	/**
	 * Retrives the current byte array decoder factory
	 * 
	 * @return See above
	 */
	public IByteArrDecoderFactory getByteArrDecoderFactory() {
		return byteArrDecoderFactory;
	}

	/**
	 * Sets the byte array decoder factory
	 * 
	 * @param byteArrDecoderFactory See above
	 * @throws IllegalArgumentException If value is <code>null</code>
	 */
	public void setByteArrDecoderFactory(IByteArrDecoderFactory byteArrDecoderFactory) throws IllegalArgumentException {
		// Null is rejected, so createByteArrDecoder can always call the factory.
		ArgUtils.assertNotNull(byteArrDecoderFactory);
		this.byteArrDecoderFactory = byteArrDecoderFactory;
	}

	/**
	 * Creates a new byte array decoder instance using the specified factory.
	 * 
	 * @param data Data to be decoded
	 * @return See above
	 * @throws IllegalArgumentException If <code>data</code> is <code>null</code>
	 * @throws CodecException If method returned NULL
	 */
	protected IByteArrDecoder createByteArrDecoder(byte[] data) throws IllegalArgumentException, CodecException {
		IByteArrDecoder ret;

		// RuntimeExceptions from the factory propagate unwrapped here. The public decode methods
		// are where they get wrapped.
		ret = byteArrDecoderFactory.create(data);

		// A null decoder becomes a CodecException now, instead of a NullPointerException inside
		// doDecode.
		if (ret == null) {
			throw new CodecException("internal error: got NULL decoder instance");
		}

		return ret;
	}

	/**
	 * Creates a new byte array decoder instance using the specified factory.
	 * 
	 * @param data Data to be decoded
	 * @return See above
	 * @throws IllegalArgumentException If <code>data</code> is <code>null</code>
	 * @throws CodecException If method returned NULL
	 */
	protected IByteArrDecoder createByteArrDecoder(IBytes data) throws IllegalArgumentException, CodecException {
		IByteArrDecoder ret;

		ret = byteArrDecoderFactory.create(data);

		if (ret == null) {
			throw new CodecException("internal error: got NULL decoder instance");
		}

		return ret;
	}

	/**
	 * Checks whether at least the specified number of bytes is available.
	 * 
	 * @param decoder Byte-array decoder
	 * @param requiredBytes The required number of bytes
	 * @throws IncompleteInputDataException If fewer than <code>requiredBytes</code> bytes remain unprocessed
	 */
	protected void doAssertBytesAvailable(IByteArrDecoder decoder, int requiredBytes) throws IncompleteInputDataException {
		/* Assert available bytes */
		ArgUtils.assertNotNull(decoder);
		// A requiredBytes of 0 always passes. Negative values are rejected.
		ArgUtils.assertUInt(requiredBytes);
		if (decoder.getRemaining() < requiredBytes) {
			// The report gives the needed end position against the total. For example, 6
			// processed, 4 required and 8 total gives IncompleteInputDataException(10, 8).
			throw new IncompleteInputDataException(decoder.getProcessed() + requiredBytes, decoder.getTotal());
		}
	}
}
