package com.valmerel.io.csl.client.conn.transfer;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.io.csl.client.context.ICslClientContext;

import java.io.IOException;

/**
 * Creates and disposes the ciphered-frame transfer handler of type T for an open lower-layer
 * connection.
 * 
 * @param <T> type of the transfer handler
 */
public interface ICslClientTransferHandlerAdapterProvider<T> {

	/**
	 * @return true if connections of the given class can be adapted
	 */
	boolean isSupported(Class<?> clazz) throws IllegalArgumentException;

	T create(ICslClientContext context, IConnection connection)
			throws IllegalArgumentException, IOException, InterruptedException;

	void dispose(ICslClientContext context, IConnection connection, T transferHandler)
			throws IllegalArgumentException, IOException, InterruptedException;
}
