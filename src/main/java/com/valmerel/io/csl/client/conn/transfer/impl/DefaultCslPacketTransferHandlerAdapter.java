/*
 * Adapts a raw packet transfer handler so that it carries addressed packets of ciphered frames.
 * send encodes the frame payload and builds a raw packet with the same sender and receiver
 * addresses, using the raw packet factory cached at construction. receive reads a raw packet,
 * decodes its payload and rebuilds a CSL packet with the raw packet's addresses and timestamp.
 * receive works in two stages so that decode failures can carry the raw packet that caused them.
 */
package com.valmerel.io.csl.client.conn.transfer.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.conn.exception.NotConnectedException;
import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacketFactory;
import com.valmerel.iclc.io.transfer.raw.IRawPacketTransferHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFramePacketTransferHandler;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRequestFrameCodecException;
import com.valmerel.io.csl.client.exception.CslClientResponseFrameCodecRawPacketException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * default {@link ICslClientCipheredFramePacketTransferHandler} implementation adapting the underlying {@link IRawPacketTransferHandler} towards a
 * {@link ICslClientCipheredFramePacketTransferHandler}
 * 
 * 
 */
public class DefaultCslPacketTransferHandlerAdapter implements ICslClientCipheredFramePacketTransferHandler
{

	private static final Logger				LOGGER				= LoggerFactory.getLogger(DefaultCslPacketTransferHandlerAdapter.class);

	private final ICslCipheredFrameCodec	cipheredFrameCodec;
	private final ICslPacketFactory			cslPacketFactory;
	private final IRawPacketTransferHandler	rawPacketTransferHandler;
	/**
	 * This is fetched once in the constructor and reused by every send.
	 */
	private final IRawPacketFactory			rawPacketFactory;

	public DefaultCslPacketTransferHandlerAdapter(ICslCipheredFrameCodec cipheredFrameCodec, IRawPacketTransferHandler rawPacketTransferHandler, ICslPacketFactory cslPacketFactory) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(cipheredFrameCodec);
		ArgUtils.assertNotNull(rawPacketTransferHandler);
		ArgUtils.assertNotNull(cslPacketFactory);

		this.cipheredFrameCodec = cipheredFrameCodec;
		this.cslPacketFactory = cslPacketFactory;
		this.rawPacketTransferHandler = rawPacketTransferHandler;
		// This runs after the null checks, so getPacketFactory is never invoked on a null handler.
		this.rawPacketFactory = this.rawPacketTransferHandler.getPacketFactory();
	}

	@Override
	public void clearReceiveBuffer(int timeout) throws InterruptedException, CslClientNotConnectedException, CslClientPipeException
	{
		try
		{
			// InterruptedException propagates unchanged, and IO failures are mapped the same way
			// as in send and receive.
			rawPacketTransferHandler.clearReceiveBuffer(timeout);
		}
		catch (NotConnectedException e)
		{
			throw new CslClientNotConnectedException("broken pipe", e);
		}
		catch (IOException e)
		{
			throw new CslClientPipeException(e);
		}
	}

	/**
	 * as provided by underlying packet transfer handler: {@link IRawPacketTransferHandler#getReceiveTimeout()}
	 */
	@Override
	public int getReceiveTimeout()
	{
		return rawPacketTransferHandler.getReceiveTimeout();
	}

	/**
	 * delegating to underlying packet transfer handler: {@link IRawPacketTransferHandler#setReceiveTimeout(int)}
	 */
	@Override
	public void setReceiveTimeout(int timeoutInMillis) throws IllegalArgumentException
	{
		rawPacketTransferHandler.setReceiveTimeout(timeoutInMillis);
	}

	@Override
	public IPacket<CslCipheredFrame> receive() throws InterruptedException, CslClientNotConnectedException, CslClientResponseFrameCodecRawPacketException, CslClientPipeException
	{
		// Both are declared outside the first try block so the decode stage can use them. The
		// logger is assigned only on the path where a packet arrived, and that is the only path
		// that reaches the second stage.
		IRawPacket rawPacket;
		Logger logger;
		try
		{
			rawPacket = rawPacketTransferHandler.receive();
			// No packet means no frame, so null is passed back to the caller without logging.
			if (rawPacket == null)
			{
				return null;
			}

			logger = LOGGER;
			if (logger.isTraceEnabled())
			{
				logger.trace("received: {}", rawPacket.getPayload());
			}
			else if (logger.isDebugEnabled())
			{
				logger.debug("received {} bytes", rawPacket.getPayloadSize());
			}
		}
		catch (NotConnectedException e)
		{
			throw new CslClientNotConnectedException("broken pipe", e);
		}
		catch (IOException e)
		{
			throw new CslClientPipeException(e);
		}
		catch (RuntimeException e)
		{
			throw new CslClientPipeException(new IOException("internal error", e));
		}

		// This second stage catches codec failures separately so the exception can carry the
		// offending raw packet. Runtime errors here are wrapped as pipe exceptions, just as they
		// are in the first stage.
		try
		{
			final UBytes payload = rawPacket.getPayload();
			// Only a null payload is dropped, with an info log. Unlike the data adapter, a
			// non-null zero-length payload is still passed to the codec.
			if (payload == null)
			{
				//discard empty payload packet
				logger.info("dropping empty packet: {}", rawPacket);
				return null;
			}
			final CslCipheredFrame cf = cipheredFrameCodec.decode(payload);

			// The timestamp comes from the raw packet, not from the time of decoding, so the frame
			// keeps the raw layer's timing.
			return cslPacketFactory.createPacket(rawPacket.getSenderAddress(), rawPacket.getReceiverAddress(), rawPacket.getTimestamp(), cf);
		}
		catch (CodecException e)
		{
			throw new CslClientResponseFrameCodecRawPacketException(rawPacket, e);
		}
		catch (RuntimeException e)
		{
			throw new CslClientPipeException(new IOException("internal error", e));
		}
	}

	@Override
	public void send(IPacket<CslCipheredFrame> packet) throws IllegalArgumentException, CslClientNotConnectedException, CslClientRequestFrameCodecException, CslClientPipeException
	{
		ArgUtils.assertNotNull(packet);

		// Only the frame is encoded. The addresses travel separately on the raw packet built
		// below.
		final CslCipheredFrame cf = packet.getPayload();

		try
		{
			final UBytes data = UBytes.createUnsafe(cipheredFrameCodec.encode(cf));
			// The raw packet is given only the addresses and the encoded data; no timestamp is
			// passed here.
			final IRawPacket rawPacket = this.rawPacketFactory.createPacket(packet.getSenderAddress(), packet.getReceiverAddress(), data);

			final Logger logger = LOGGER;
			// At trace level the payload is logged, and at debug level only its size. The else
			// keeps debug from logging a second time when trace is enabled.
			if (logger.isTraceEnabled())
			{
				logger.trace("sending: {}", rawPacket.getPayload());
			}
			else if (logger.isDebugEnabled())
			{
				logger.debug("sending {} bytes", rawPacket.getPayloadSize());
			}

			rawPacketTransferHandler.send(rawPacket);

		}
		catch (CodecException e)
		{
			throw new CslClientRequestFrameCodecException(e);
		}
		catch (NotConnectedException e)
		{
			throw new CslClientNotConnectedException("broken pipe", e);
		}
		catch (IOException e)
		{
			throw new CslClientPipeException(e);
		}
		catch (RuntimeException e)
		{
			// Runtime errors from encoding, packet creation or sending all become pipe exceptions
			// labelled internal error.
			throw new CslClientPipeException(new IOException("internal error", e));
		}
	}
}
