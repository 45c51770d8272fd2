package com.valmerel.iclc.io.codec;

/**
 * Data codec whose encoded form always has the same number of bytes.
 *
 * @param <T> type of the value
 */
public interface IFixedSizeDataCodec<T> extends ISimpleDataCodec<T> {

	/**
	 * @return number of bytes of every encoded value
	 */
	int getEncodedSize();

}
