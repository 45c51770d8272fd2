/*
 * Sends request frames on a unicast connection. The frame is checked and enciphered by the
 * inherited method and given to the connection's transfer handler directly, without a packet
 * wrapper. The same ciphered frame is then returned to the caller.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameDispatcher;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRequestFrameCodecException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCslUnicastClientFrameDispatcher extends
		AbstractCslClientFrameDispatcher implements
		ICslUnicastClientFrameDispatcher {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(DefaultCslUnicastClientFrameDispatcher.class);

	protected final ICslUnicastClientConnection conn;

	public DefaultCslUnicastClientFrameDispatcher(
			ICslUnicastClientConnection conn, ICslFrameCodec frameCodec)
			throws IllegalArgumentException {
		super(frameCodec);
		ArgUtils.assertNotNull(conn);
		this.conn = conn;
	}

	/**
	 * A response frame raises IllegalArgumentException and an encoding failure raises
	 * CslClientRequestFrameCodecException, both before the transfer handler is used. The success
	 * trace is logged only if the handler's send returns normally.
	 */
	@Override
	public CslCipheredFrame send(CslFrame frame)
			throws IllegalArgumentException, CslClientNotConnectedException,
			CslClientRequestFrameCodecException, CslClientPipeException
	{
		final CslCipheredFrame cipheredFrame = doCheckAndEncipherFrame(frame);
		LOGGER.trace("sending request: {}", cipheredFrame);
		conn.getTransferHandler().send(cipheredFrame);
		LOGGER.trace("successfully sent request");
		return cipheredFrame;
	}

}
