package com.valmerel.iclc.io.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Decodes a value from bytes.
 *
 * @param <T> type of the value
 */
public interface ISimpleDataDecoder<T> extends ISimpleDecoder<T, byte[]> {

	T decode(IBytes data) throws IllegalArgumentException, CodecException;

	@Override
	T decode(byte[] data) throws IllegalArgumentException, CodecException;

}
