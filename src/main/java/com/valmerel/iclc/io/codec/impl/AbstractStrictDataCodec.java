package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.IStrictDataCodec;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Base implementation for 'strict' codecs.
 * <p>
 * Any codecs that check for exact usage of input data can be considered 'strict'. For instance, rejecting input data where the remaining bytes have not
 * been processed.
 * 
 * @param <T> The data type
 * 
 */
public abstract class AbstractStrictDataCodec<T> extends AbstractStrictDataCodecSupport implements IStrictDataCodec<T> {
	/** {@inheritDoc} */
	@Override
	public final T decode(IBytes data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		try {
			// There is no up-front length check, so doDecode must verify availability itself, for
			// example through doAssertBytesAvailable.
			IByteArrDecoder decoder = createByteArrDecoder(data);
			T ret = doDecode(decoder);
			// The trailing-byte check runs only after doDecode succeeds, so a decode error takes
			// precedence over an overfull one.
			checkOverfullBuffer(decoder);
			return ret;
		} catch (RuntimeException e) {
			// RuntimeExceptions from the factory, doDecode or the trailing check are reported as
			// CodecException.
			throw new CodecException("internal error", e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final T decode(byte[] data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		try {
			IByteArrDecoder decoder = createByteArrDecoder(data);
			T ret = doDecode(decoder);
			checkOverfullBuffer(decoder);
			return ret;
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
			// The encoder uses the configured initial capacity, and the output length is not
			// checked.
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
