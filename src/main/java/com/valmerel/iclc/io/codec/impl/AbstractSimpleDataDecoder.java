package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.ISimpleDataDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Base implementation for simple data decoders.
 * 
 * @param <T> The data type
 * 
 */
public abstract class AbstractSimpleDataDecoder<T> extends AbstractSimpleDataDecoderSupport implements ISimpleDataDecoder<T> {
	/** {@inheritDoc} */
	@Override
	public final T decode(IBytes data) throws IllegalArgumentException, CodecException {
		// There is no trailing-byte check, so bytes doDecode leaves unread are accepted.
		ArgUtils.assertNotNull(data);
		try {
			return doDecode(createByteArrDecoder(data));
		} catch (RuntimeException e) {
			// RuntimeExceptions, including those thrown by the decoder factory, are reported as
			// CodecException.
			throw new CodecException("internal error", e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final T decode(byte[] data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		try {
			return doDecode(createByteArrDecoder(data));
		} catch (RuntimeException e) {
			throw new CodecException("internal error", e);
		}
	}

	/**
	 * Decode given bytes
	 * 
	 * @param decoder Decoder
	 * @return The decoded value
	 * @throws CodecException If decoding fails
	 */
	protected abstract T doDecode(IByteArrDecoder decoder) throws CodecException;
}
