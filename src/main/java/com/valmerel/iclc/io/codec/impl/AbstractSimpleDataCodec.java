package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Base implementation for simple data codecs.
 * 
 * @param <T> The data type
 * 
 */
public abstract class AbstractSimpleDataCodec<T> extends AbstractSimpleDataCodecSupport implements ISimpleDataCodec<T> {
	/** {@inheritDoc} */
	@Override
	public final T decode(IBytes data) throws IllegalArgumentException, CodecException {
		// There is no length check and no trailing-byte check. Bytes left over after doDecode are
		// ignored.
		ArgUtils.assertNotNull(data);
		try {
			return doDecode(createByteArrDecoder(data));
		} catch (RuntimeException e) {
			// RuntimeExceptions from the decoder factory or from doDecode are reported as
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

	/** {@inheritDoc} */
	@Override
	public final byte[] encode(T data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		try {
			/* ENCODE */
			IByteArrEncoder encoder;
			/* Create encoder */
			encoder = createByteArrEncoder();
			// The encoder uses the configured initial capacity. Whatever length doEncode writes is
			// returned without any check.
			doEncode(data, encoder);
			/* Return data */
			return encoder.getBytes();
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

	/**
	 * Encodes given data
	 * 
	 * @param data Data to encode
	 * @param encoder Encoder
	 * @throws CodecException If endoding fails
	 */
	protected abstract void doEncode(T data, IByteArrEncoder encoder) throws CodecException;
}
