package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.ISimpleDataEncoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Base implementation for simple data encoders.
 * 
 * @param <T> The data type
 * 
 */
public abstract class AbstractSimpleDataEncoder<T> extends AbstractSimpleDataEncoderSupport implements ISimpleDataEncoder<T> {
	/** {@inheritDoc} */
	@Override
	public final byte[] encode(T data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		try {
			/* ENCODE */
			IByteArrEncoder encoder;
			/* Create encoder */
			encoder = createByteArrEncoder();
			// The output length is not checked. Whatever doEncode wrote is returned.
			doEncode(data, encoder);
			/* Return data */
			return encoder.getBytes();
		} catch (RuntimeException e) {
			// RuntimeExceptions from the factory or doEncode are reported as CodecException.
			throw new CodecException("internal error", e);
		}
	}

	/**
	 * Encodes given data
	 * 
	 * @param data Data to encode
	 * @param encoder Encoder
	 * @throws CodecException If endoding fails
	 */
	protected abstract void doEncode(T data, IByteArrEncoder encoder) throws CodecException;
}
