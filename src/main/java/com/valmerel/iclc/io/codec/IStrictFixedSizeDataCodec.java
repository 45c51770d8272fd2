package com.valmerel.iclc.io.codec;

/**
 * Fixed-size data codec that can reject input longer than the encoded size.
 *
 * @param <T> type of the value
 */
public interface IStrictFixedSizeDataCodec<T> extends IFixedSizeDataCodec<T>, IStrictDataCodec<T> {
}
