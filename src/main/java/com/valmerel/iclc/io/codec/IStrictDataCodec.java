package com.valmerel.iclc.io.codec;

/**
 * Data codec whose decoding can reject input with bytes left over after the value.
 *
 * @param <T> type of the value
 */
public interface IStrictDataCodec<T> extends ISimpleDataCodec<T>, IStrictDataDecoder<T> {
}
