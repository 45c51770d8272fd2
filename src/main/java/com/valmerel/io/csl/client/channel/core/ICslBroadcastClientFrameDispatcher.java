/*
 * Send half of a broadcast channel, paired with ICslBroadcastClientFrameReceiver inside
 * ICslBroadcastClientChannelSupport.
 */
package com.valmerel.io.csl.client.channel.core;

import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;

/**
 * Enciphers and sends request frames over a broadcast connection.
 */
public interface ICslBroadcastClientFrameDispatcher {

	/**
	 * Returns the frame as enciphered and sent, wrapped in a packet; fails when not connected or
	 * on an I/O error.
	 */
	IPacket<CslCipheredFrame> send(CslFrame frame)
			throws IllegalArgumentException, CslClientNotConnectedException, CslClientIoException;
}
