package com.valmerel.iclc.io.transfer.raw;

import java.io.IOException;

/**
 * Sends and receives raw packets, which carry their addresses.
 */
public interface IRawPacketTransferHandler {

	/**
	 * @return the factory for packets to send
	 */
	IRawPacketFactory getPacketFactory();

	/**
	 * @return how long {@link #receive()} waits for a packet, in milliseconds
	 */
	int getReceiveTimeout();

	void setReceiveTimeout(int timeoutMs) throws IllegalArgumentException;

	/**
	 * Waits delayMs, then drops all packets received so far.
	 */
	void clearReceiveBuffer(int delayMs) throws InterruptedException, IOException;

	/**
	 * @return the next packet, or <code>null</code> if none arrived within the receive timeout
	 */
	IRawPacket receive() throws InterruptedException, IOException;

	void send(IRawPacket packet) throws IllegalArgumentException, IOException;

}
