package com.valmerel.iclc.io.codec;

/**
 * Encodes a value into bytes and decodes it back.
 *
 * @param <T> type of the value
 */
public interface ISimpleDataCodec<T> extends ISimpleDataEncoder<T>, ISimpleDataDecoder<T>, ISimpleCodec<T, byte[]> {
}
