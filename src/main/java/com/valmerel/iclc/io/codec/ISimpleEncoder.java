package com.valmerel.iclc.io.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;

/**
 * Converts a value into its encoded form.
 *
 * @param <S> type of the value
 * @param <T> type of the encoded form
 */
public interface ISimpleEncoder<S, T> {

	T encode(S value) throws IllegalArgumentException, CodecException;

}
