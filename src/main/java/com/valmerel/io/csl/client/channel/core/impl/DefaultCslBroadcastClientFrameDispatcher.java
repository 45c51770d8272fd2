/*
 * Sends request frames on a broadcast connection. The frame is checked and enciphered by the
 * inherited method and wrapped in a packet whose sender is the connection's local address and
 * whose receiver is null. The packet is handed to the connection's transfer handler and then
 * returned to the caller.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientFrameDispatcher;
import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCslBroadcastClientFrameDispatcher extends
		AbstractCslClientFrameDispatcher implements
		ICslBroadcastClientFrameDispatcher {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(DefaultCslBroadcastClientFrameDispatcher.class);

	protected final ICslBroadcastClientConnection conn;
	protected final ICslPacketFactory cslPacketFactory;

	public DefaultCslBroadcastClientFrameDispatcher(
			ICslBroadcastClientConnection conn,
			ICslPacketFactory cslPacketFactory, ICslFrameCodec frameCodec)
			throws IllegalArgumentException {
		super(frameCodec);
		ArgUtils.assertNotNull(conn);
		ArgUtils.assertNotNull(cslPacketFactory);
		this.conn = conn;
		this.cslPacketFactory = cslPacketFactory;
	}

	/**
	 * Response frames and encoding failures are rejected by the inherited method before anything
	 * is sent. The returned packet is the same object given to the transfer handler.
	 */
	@Override
	public IPacket<CslCipheredFrame> send(CslFrame frame)
			throws IllegalArgumentException, CslClientNotConnectedException,
			CslClientIoException {
		final CslCipheredFrame cipheredFrame = doCheckAndEncipherFrame(frame);
		LOGGER.trace("sending request: {}", cipheredFrame);
		// The receiver address is passed as null for the broadcast send.
		final IPacket<CslCipheredFrame> packet = cslPacketFactory.createPacket(
				conn.getLocalAddress(), null, cipheredFrame);
		conn.getTransferHandler().send(packet);
		LOGGER.trace("successfully sent request");
		return packet;
	}

}
