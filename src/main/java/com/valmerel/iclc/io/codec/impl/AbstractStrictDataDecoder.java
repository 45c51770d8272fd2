package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.IStrictDataDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Base implementation for 'strict' decoders.
 * <p>
 * Any decoders that check for exact usage of input data can be considered 'strict'. For instance, rejecting input data where the remaining bytes have not
 * been processed.
 * 
 * @param <T> The data type
 * 
 */
public abstract class AbstractStrictDataDecoder<T> extends AbstractStrictDataDecoderSupport implements IStrictDataDecoder<T> {
	/** {@inheritDoc} */
	@Override
	public final T decode(IBytes data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		try {
			// There is no up-front length check, so doDecode must verify availability itself, for
			// example through doAssertBytesAvailable.
			IByteArrDecoder decoder = createByteArrDecoder(data);
			T ret = doDecode(decoder);
			// This runs only after doDecode succeeds, so a decode error wins. With rejection
			// disabled, unread bytes are ignored.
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

	/**
	 * Decode given bytes
	 * 
	 * @param decoder Decoder
	 * @return The decoded value
	 * @throws CodecException If decoding fails
	 */
	protected abstract T doDecode(IByteArrDecoder decoder) throws CodecException;
}
