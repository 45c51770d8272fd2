package com.valmerel.iclc.io.codec;

/**
 * Encoder and decoder between a value and its encoded form.
 *
 * @param <S> type of the value
 * @param <T> type of the encoded form
 */
public interface ISimpleCodec<S, T> extends ISimpleEncoder<S, T>, ISimpleDecoder<S, T> {
}
