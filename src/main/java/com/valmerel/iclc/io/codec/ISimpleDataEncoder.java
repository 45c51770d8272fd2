package com.valmerel.iclc.io.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;

/**
 * Encodes a value into bytes.
 *
 * @param <T> type of the value
 */
public interface ISimpleDataEncoder<T> extends ISimpleEncoder<T, byte[]> {

	@Override
	byte[] encode(T data) throws IllegalArgumentException, CodecException;

}
