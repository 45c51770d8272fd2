package com.valmerel.iclc.io.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;

/**
 * Converts an encoded form back into its value.
 *
 * @param <S> type of the value
 * @param <T> type of the encoded form
 */
public interface ISimpleDecoder<S, T> {

	S decode(T encodedValue) throws IllegalArgumentException, CodecException;

}
