package com.valmerel.iclc.io.transfer.raw;

import com.valmerel.iclc.utils.lang.array.UBytes;

import java.io.IOException;

/**
 * Sends and receives blocks of raw bytes over a link that keeps block boundaries.
 */
public interface IRawDataTransferHandler {

	/**
	 * @return the largest block accepted on receive, in bytes
	 */
	int getMaxReceiveSize();

	void setMaxReceiveSize(int maxReceiveSize) throws IllegalArgumentException;

	/**
	 * @return how long {@link #receive()} waits for a block, in milliseconds
	 */
	int getReceiveTimeout();

	void setReceiveTimeout(int timeoutMs) throws IllegalArgumentException;

	/**
	 * Waits delayMs, then drops all input received so far.
	 */
	void clearReceiveBuffer(int delayMs) throws InterruptedException, IOException;

	/**
	 * @return the next block, or <code>null</code> if none arrived within the receive timeout
	 */
	UBytes receive() throws InterruptedException, IOException;

	void send(UBytes data) throws IllegalArgumentException, IOException;

}
