package com.valmerel.iclc.io.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Decodes a value from data that arrives in parts. Data is added until the decoder is complete or
 * has failed (invalid).
 *
 * @param <T> type of the value
 */
public interface IIncrDataDecoder<T> {

	/**
	 * Discards all data, the result and any error.
	 */
	void reset();

	boolean isComplete();

	boolean isValid();

	/**
	 * @return bytes still needed to get on, or 0 once complete or invalid
	 */
	int getMissingBytes();

	int getProcessedBytes();

	int getTotalBytes();

	void addData(IBytes data);

	void addData(byte[] data);

	/**
	 * @return the decoded value
	 * @throws IllegalStateException if not complete
	 */
	T getDecodedValue() throws IllegalStateException;

	/**
	 * @return why decoding failed, or <code>null</code>
	 */
	CodecException getErrorDetails();

	/**
	 * @return <code>true</code> if the data is read from its end towards its start
	 */
	boolean isReversed();

}
