/*
 * Adapts a byte-oriented raw transfer handler so that it carries ciphered frames. send encodes a
 * frame with the codec and hands the bytes to the raw handler. receive takes bytes from the raw
 * handler and decodes them back into a frame. Timeout access and buffer clearing pass straight
 * through to the raw handler. Failures are mapped to client exceptions: codec errors become
 * request or response codec exceptions, a lost connection becomes a not-connected exception, and
 * other IO or runtime errors become a pipe exception.
 */
package com.valmerel.io.csl.client.conn.transfer.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.conn.exception.NotConnectedException;
import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFrameDataTransferHandler;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRequestFrameCodecException;
import com.valmerel.io.csl.client.exception.CslClientResponseFrameCodecException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCslDataTransferHandlerAdapter implements ICslClientCipheredFrameDataTransferHandler
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCslDataTransferHandlerAdapter.class);

	private final ICslCipheredFrameCodec	cipheredFrameCodec;
	private final IRawDataTransferHandler	rawDataTransferHandler;

	/**
	 * Both collaborators are checked before they are stored, so the methods below can use the
	 * final fields without null checks.
	 */
	public DefaultCslDataTransferHandlerAdapter(ICslCipheredFrameCodec cipheredFrameCodec, IRawDataTransferHandler rawDataTransferHandler) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(cipheredFrameCodec);
		ArgUtils.assertNotNull(rawDataTransferHandler);

		this.cipheredFrameCodec = cipheredFrameCodec;
		this.rawDataTransferHandler = rawDataTransferHandler;
	}

	@Override
	public void clearReceiveBuffer(int timeout) throws InterruptedException, CslClientNotConnectedException, CslClientPipeException
	{
		// InterruptedException from the raw handler propagates unchanged. A lost connection is
		// reported as not-connected, and any other IO failure becomes a pipe exception.
		try
		{
			rawDataTransferHandler.clearReceiveBuffer(timeout);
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
	 * as provided by underlaying raw data transfer handler: {@link IRawDataTransferHandler#getReceiveTimeout()}
	 */
	@Override
	public int getReceiveTimeout()
	{
		return rawDataTransferHandler.getReceiveTimeout();
	}

	/**
	 * delegating to underlaying raw data transfer handler: {@link IRawDataTransferHandler#setReceiveTimeout(int)}
	 */
	@Override
	public void setReceiveTimeout(int timeoutInMillis) throws IllegalArgumentException
	{
		rawDataTransferHandler.setReceiveTimeout(timeoutInMillis);
	}

	@Override
	public void send(CslCipheredFrame cf) throws IllegalArgumentException, CslClientNotConnectedException, CslClientRequestFrameCodecException, CslClientPipeException
	{
		ArgUtils.assertNotNull(cf);

		try
		{
			// Encoding happens inside the try block, so a CodecException is reported as a request
			// codec exception and no bytes reach the raw handler.
			final UBytes data = UBytes.createUnsafe(cipheredFrameCodec.encode(cf));
			final Logger logger = LOGGER;
			// At trace level the full data is logged, and at debug level only its length. The else
			// keeps debug from logging a second time when trace is enabled.
			if (logger.isTraceEnabled())
			{
				logger.trace("sending: {}", data);
			}
			else if (logger.isDebugEnabled())
			{
				logger.debug("sending {} bytes", data.length());
			}
			rawDataTransferHandler.send(data);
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
			// Unexpected runtime errors from the codec or the raw handler are wrapped in an
			// IOException labelled internal error, so callers only ever see the declared client
			// exceptions.
			throw new CslClientPipeException(new IOException("internal error", e));
		}
	}

	@Override
	public CslCipheredFrame receive() throws InterruptedException, CslClientNotConnectedException, CslClientResponseFrameCodecException, CslClientPipeException
	{
		try
		{
			final UBytes data = rawDataTransferHandler.receive();

			// Both null and zero-length reads return null. The codec is therefore never given
			// empty input, and callers must check the result for null.
			if (data == null || data.length() == 0)
			{
				//no data available
				return null;
			}

			final Logger logger = LOGGER;
			if (logger.isTraceEnabled())
			{
				logger.trace("received: {}", data);
			}
			else if (logger.isDebugEnabled())
			{
				logger.debug("received {} bytes", data.length());
			}
			// A frame that cannot be decoded surfaces as a response codec exception.
			return cipheredFrameCodec.decode(data);
		}
		catch (CodecException e)
		{
			throw new CslClientResponseFrameCodecException(e);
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
	}
}
