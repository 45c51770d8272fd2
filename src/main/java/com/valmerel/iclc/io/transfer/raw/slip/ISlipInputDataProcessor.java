package com.valmerel.iclc.io.transfer.raw.slip;

import com.valmerel.iclc.utils.lang.array.UBytes;

import java.io.IOException;

/**
 * Decodes one SLIP frame, byte by byte.
 */
public interface ISlipInputDataProcessor {

	/**
	 * @return the largest decoded frame accepted, in bytes
	 */
	int getMaxDecodedBytes();

	void setMaxDecodedBytes(int value) throws IllegalArgumentException;

	/**
	 * @return <code>true</code> if frames without data are dropped instead of completed
	 */
	boolean isSkipEmptyPackets();

	void setSkipEmptyPackets(boolean value);

	ESlipInputState getState();

	/**
	 * Drops the frame in progress, to start on the next one.
	 */
	void reset();

	/**
	 * @return number of bytes processed since the last reset
	 */
	int getProcessedBytes();

	/**
	 * @return number of decoded bytes of the current frame
	 */
	int getDecodedBytes();

	/**
	 * @return the decoded bytes of the current frame
	 */
	UBytes getDecodedData();

	boolean isComplete();

	boolean isError();

	/**
	 * Processes one received byte.
	 *
	 * @return <code>false</code> once a frame is complete, <code>true</code> while more bytes are
	 *         needed
	 * @throws IOException if the decoded frame exceeds the maximum size
	 */
	boolean process(byte b) throws IOException;

}
