/*
 * Builds the client's ciphered-frame packet transfer handler for a connection. create checks both
 * arguments and asks the subclass for a raw packet handler, passing it only the connection. It
 * then wraps that handler in the default packet adapter, together with the context's ciphered
 * frame codec and CSL packet factory. dispose has an empty body.
 */
package com.valmerel.io.csl.client.conn.transfer.impl;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.iclc.io.transfer.raw.IRawPacketTransferHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFramePacketTransferHandler;
import com.valmerel.io.csl.client.conn.transfer.ICslClientPacketTransferHandlerAdapterProvider;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;

import java.io.IOException;

/**
 * default {@link ICslClientPacketTransferHandlerAdapterProvider} base implementation
 * 
 *
 */
public abstract class AbstractCslClientPacketTransferHandlerAdapterProvider implements ICslClientPacketTransferHandlerAdapterProvider
{

	/**
	 * Overriding this hook changes the adapter that create returns. The default adapter
	 * null-checks all three arguments.
	 */
	protected ICslClientCipheredFramePacketTransferHandler createCslPacketTransferHandlerAdapter(ICslCipheredFrameCodec cipheredFrameCodec, IRawPacketTransferHandler rawPacketTransferHandler, ICslPacketFactory cslPacketFactory) throws IllegalArgumentException
	{
		return new DefaultCslPacketTransferHandlerAdapter(cipheredFrameCodec, rawPacketTransferHandler, cslPacketFactory);
	}

	/**
	 * create raw packet transfer handler providing
	 * 
	 * @param connection
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IOException
	 */
	protected abstract IRawPacketTransferHandler createRawPacketTransferHandler(IConnection connection) throws IllegalArgumentException, IOException;

	@Override
	public ICslClientCipheredFramePacketTransferHandler create(ICslClientContext context, IConnection connection) throws IllegalArgumentException, IOException
	{
		// These checks run before the subclass hook, so it is never called with a null connection.
		ArgUtils.assertNotNull(connection);
		ArgUtils.assertNotNull(context);

		// Unlike the data provider, the hook gets no context, so raw packet handlers must be built
		// from the connection alone.
		IRawPacketTransferHandler rawPacketTransferHandler = createRawPacketTransferHandler(connection);
		// The codec and the packet factory are both taken from the context at creation time.
		return createCslPacketTransferHandlerAdapter(context.getCoreIoContext().getCipheredFrameCodec(), rawPacketTransferHandler, context.getCslPacketFactory());
	}

	/**
	 * Calling this leaves the connection and the handler exactly as they were.
	 */
	@Override
	public void dispose(ICslClientContext context, IConnection connection, ICslClientCipheredFramePacketTransferHandler pth) throws IllegalArgumentException, IOException
	{
		//do nothing currently
	}

}
