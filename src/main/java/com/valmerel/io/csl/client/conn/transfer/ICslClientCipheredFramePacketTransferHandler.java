/*
 * Moves ciphered frames wrapped in addressed packets; the broadcast connection hands out this
 * handler. A receive timeout in milliseconds bounds each receive call. clearReceiveBuffer takes
 * its own timeout and can block and be interrupted.
 */
package com.valmerel.io.csl.client.conn.transfer;

import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRequestFrameCodecException;
import com.valmerel.io.csl.client.exception.CslClientResponseFrameCodecRawPacketException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;

/**
 * Sends and receives ciphered frames as addressed packets.
 */
public interface ICslClientCipheredFramePacketTransferHandler {

	void clearReceiveBuffer(int timeout)
			throws InterruptedException, CslClientNotConnectedException, CslClientPipeException;

	int getReceiveTimeout();

	/**
	 * The value is in milliseconds; unacceptable values are rejected with
	 * IllegalArgumentException.
	 */
	void setReceiveTimeout(int timeoutInMillis) throws IllegalArgumentException;

	/**
	 * Encoding failures and transport failures of the packet's frame are reported separately. A
	 * not-connected handler fails before anything is sent.
	 */
	void send(IPacket<CslCipheredFrame> packet) throws IllegalArgumentException, CslClientNotConnectedException,
			CslClientRequestFrameCodecException, CslClientPipeException;

	/**
	 * @return the received packet, or null if nothing arrived within the receive timeout
	 */
	IPacket<CslCipheredFrame> receive() throws InterruptedException, CslClientNotConnectedException,
			CslClientResponseFrameCodecRawPacketException, CslClientPipeException;
}
