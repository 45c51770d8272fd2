package com.valmerel.iclc.io.codec;

/**
 * Data decoder that can reject input with bytes left over after the value (on by default).
 *
 * @param <T> type of the value
 */
public interface IStrictDataDecoder<T> extends ISimpleDataDecoder<T> {

	boolean isRejectOverfullBuffer();

	void setRejectOverfullBuffer(boolean rejectOverfullBuffer);

}
