package com.valmerel.iclc.io.transfer.stream;

import java.io.IOException;

/**
 * Sends and receives bytes over a stream. A receive waits up to the receive timeout for the first
 * byte, and after that up to the byte timeout for each next one.
 */
public interface IStreamDataTransferHandler {

	int getMaxReceiveSize();

	void setMaxReceiveSize(int maxReceiveSize) throws IllegalArgumentException;

	int getByteTimeout();

	void setByteTimeout(int timeoutMs) throws IllegalArgumentException;

	int getReceiveTimeout();

	void setReceiveTimeout(int timeoutMs) throws IllegalArgumentException;

	/**
	 * Waits delayMs, then drops the input available.
	 */
	void clearReceiveBuffer(int delayMs) throws InterruptedException, IOException;

	void sendByte(byte data) throws IllegalArgumentException, IOException;

	void send(byte[] data, int offset, int length) throws IllegalArgumentException, IOException;

	void send(byte[] data) throws IOException;

	/**
	 * @return up to maxSize bytes; empty if none arrived in time
	 */
	byte[] receive(int maxSize) throws IllegalArgumentException, InterruptedException, IOException;

	/**
	 * @return up to the maximum receive size; empty if none arrived in time
	 */
	byte[] receive() throws IllegalArgumentException, InterruptedException, IOException;

	/**
	 * @return the next byte, or <code>null</code> if none arrived in time
	 */
	Byte receiveByte() throws IllegalArgumentException, InterruptedException, IOException;

	/**
	 * @return number of bytes written to buffer, 0 if none arrived in time
	 */
	int receive(byte[] buffer, int offset, int count) throws IllegalArgumentException, InterruptedException, IOException;

}
