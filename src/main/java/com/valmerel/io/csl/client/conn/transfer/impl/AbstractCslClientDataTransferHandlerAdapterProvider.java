/*
 * Builds the client's ciphered-frame data transfer handler for a connection. create checks both
 * arguments, asks the subclass for a raw byte-level handler, then wraps that handler with the
 * context's ciphered frame codec in the default data adapter. Subclasses only have to supply the
 * raw handler, and they can override the wrapping hook to return a different adapter. dispose has
 * an empty body.
 */
package com.valmerel.io.csl.client.conn.transfer.impl;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFrameDataTransferHandler;
import com.valmerel.io.csl.client.conn.transfer.ICslClientDataTransferHandlerAdapterProvider;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;

import java.io.IOException;

/**
 * default {@link ICslClientDataTransferHandlerAdapterProvider} base implementation
 * 
 *
 */
public abstract class AbstractCslClientDataTransferHandlerAdapterProvider implements ICslClientDataTransferHandlerAdapterProvider
{

	/**
	 * Overriding this hook changes the adapter that create returns while leaving raw-handler
	 * creation unchanged. The default adapter's constructor null-checks both arguments.
	 */
	protected ICslClientCipheredFrameDataTransferHandler createCslDataTransferHandlerAdapter(ICslCipheredFrameCodec cipheredFrameCodec, IRawDataTransferHandler rawDataTransferHandler) throws IllegalArgumentException
	{
		return new DefaultCslDataTransferHandlerAdapter(cipheredFrameCodec, rawDataTransferHandler);
	}

	/**
	 * create raw data transfer handler providing
	 * 
	 * @param context
	 * @param connection
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IOException
	 */
	protected abstract IRawDataTransferHandler createRawDataTransferHandler(ICslClientContext context, IConnection connection) throws IllegalArgumentException, IOException;

	@Override
	public ICslClientCipheredFrameDataTransferHandler create(ICslClientContext context, IConnection connection) throws IllegalArgumentException, IOException
	{
		// These checks run before the subclass hook, so createRawDataTransferHandler is never
		// called with a null context or connection.
		ArgUtils.assertNotNull(connection);
		ArgUtils.assertNotNull(context);

		IRawDataTransferHandler rawDataTransferHandler = createRawDataTransferHandler(context, connection);
		// The codec is read from the core IO context on each call, so each new handler uses the
		// codec the context holds at that moment.
		return createCslDataTransferHandlerAdapter(context.getCoreIoContext().getCipheredFrameCodec(), rawDataTransferHandler);
	}

	/**
	 * Calling this leaves the connection and the handler exactly as they were.
	 */
	@Override
	public void dispose(ICslClientContext context, IConnection connection, ICslClientCipheredFrameDataTransferHandler dth) throws IllegalArgumentException, IOException
	{
		//do nothing currently
	}

}
