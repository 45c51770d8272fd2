/*
 * Collects responses from a broadcast connection until the receive timeout runs out. receive sets
 * the transfer handler's timeout, then repeatedly calls doReceiveAndProcessNextFrame. That method
 * takes one ciphered frame, checks and decodes it with the inherited logic, and appends the
 * result, with its addresses and timestamp, to the valid list. Frames that fail the checks, fail
 * to decode or carry a remote error go to the invalid list with their exception, as do raw packets
 * the handler could not parse. If that list is null they are logged and dropped.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.io.transfer.impl.DefaultPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeout;
import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientFrameReceiver;
import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFramePacketTransferHandler;
import com.valmerel.io.csl.client.exception.CslClientInvalidResponseException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRemoteErrorException;
import com.valmerel.io.csl.client.exception.CslClientResponseFrameCodecException;
import com.valmerel.io.csl.client.exception.CslClientResponseFrameCodecRawPacketException;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.ICslFrameValidator;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCslBroadcastClientFrameReceiver extends
		AbstractCslClientFrameReceiver implements
		ICslBroadcastClientFrameReceiver {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(DefaultCslBroadcastClientFrameReceiver.class);

	protected final ICslBroadcastClientConnection conn;
	protected final ICslPacketFactory cslPacketFactory;

	public DefaultCslBroadcastClientFrameReceiver(
			ICslBroadcastClientConnection conn,
			ICslPacketFactory cslPacketFactory, ICslFrameCodec frameCodec,
			ICslCoreIoContext coreIoContext) throws IllegalArgumentException {
		super(frameCodec, coreIoContext);
		ArgUtils.assertNotNull(conn);
		ArgUtils.assertNotNull(cslPacketFactory);
		this.conn = conn;
		this.cslPacketFactory = cslPacketFactory;
	}

	/**
	 * validFramePackets must be non-null, while invalidPackets may be null. The method returns
	 * only after the whole window has elapsed, not on the first response.
	 */
	@Override
	public void receive(List<IPacket<CslFrame>> validFramePackets, 
			List<IPacket<Exception>> invalidPackets)
			throws IllegalArgumentException, InterruptedException,
			CslClientNotConnectedException, CslClientPipeException {
		ArgUtils.assertNotNull(validFramePackets);
		final ICslFrameValidator frameValidator = coreIoContext.getFrameValidator();

		final ICslClientCipheredFramePacketTransferHandler xferHandler = conn
				.getTransferHandler();
		// The per-call timeout equals the whole window, and expiry is checked only between calls.
		// With recvTimeout 2000, a receive started at 1900 ms is not cut short at 2000.
		xferHandler.setReceiveTimeout(recvTimeout);

		final ITimeout timeout = createTimeout(recvTimeout);
		while (!timeout.isExpired()) {
			doReceiveAndProcessNextFrame(xferHandler, frameValidator, 
					validFramePackets, invalidPackets);
		}
	}

	/**
	 * Handles at most one frame. Nothing is added to the valid list when the handler returns null
	 * or reports a raw-packet parse failure.
	 */
	protected void doReceiveAndProcessNextFrame(
			ICslClientCipheredFramePacketTransferHandler xferHandler,
			ICslFrameValidator frameValidator, List<IPacket<CslFrame>> validFramePackets, 
			List<IPacket<Exception>> invalidPackets) throws InterruptedException,
			CslClientNotConnectedException, CslClientPipeException {
		IPacket<CslCipheredFrame> rawFramePacket = null;
		try {
			rawFramePacket = xferHandler.receive();
		} catch (CslClientResponseFrameCodecRawPacketException e) {
			IRawPacket rawPacket = e.getRawPacket();
			if (rawPacket != null) {
				processInvalidResponsePacket(invalidPackets, rawPacket, 
						e.getCause());
			}
		}
		if (rawFramePacket == null) {
			return;
		}

		CslFrame responseFrame = null;
		try {
			responseFrame = doCheckAndDecodeResponseFrame(
					rawFramePacket.getPayload(), frameValidator);
			// Rebuilds the packet around the decoded frame, keeping the original sender, receiver
			// and timestamp.
			final IPacket<CslFrame> framePacket = cslPacketFactory
					.createPacket(rawFramePacket.getSenderAddress(),
							rawFramePacket.getReceiverAddress(),
							rawFramePacket.getTimestamp(), responseFrame);
			validFramePackets.add(framePacket);
		} catch (CslClientInvalidResponseException e) {
			processInvalidResponsePacket(invalidPackets, rawFramePacket, e);
		} catch (CslClientResponseFrameCodecException e) {
			processInvalidResponsePacket(invalidPackets, rawFramePacket, e);
		} catch (CslClientRemoteErrorException e) {
			processInvalidResponsePacket(invalidPackets, rawFramePacket, e);
		}
	}
	
	/**
	 * Copies the failed packet's addresses and timestamp into a packet whose payload is the
	 * exception. rawPacket and cause must be non-null.
	 */
	protected void processInvalidResponsePacket(List<IPacket<Exception>> invalidPackets, 
			IPacket<?> rawPacket, Exception cause) {
		ArgUtils.assertNotNull(rawPacket);
		ArgUtils.assertNotNull(cause);
		// A null list means the caller does not collect failures, so they are only logged at info
		// level.
		if (invalidPackets != null) {
			IPacket<Exception> invalidPacket = new DefaultPacket<>(
					rawPacket.getSenderAddress(), rawPacket.getReceiverAddress(), 
					rawPacket.getTimestamp(), cause);
			invalidPackets.add(invalidPacket);
		} else {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("dropping invalid packet: " + rawPacket, cause);
			}
		}
	}

}
