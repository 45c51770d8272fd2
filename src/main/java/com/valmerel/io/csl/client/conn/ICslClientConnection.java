/*
 * Describes a CSL client connection that sits on a lower-layer connection: it is connected,
 * queried and then disconnected. The local and remote addresses throw
 * CslClientNotConnectedException when the connection is not connected. The lower-layer info, the
 * context and the connected flag declare no failure.
 */
package com.valmerel.io.csl.client.conn;

import com.valmerel.iclc.io.conn.IConnectionInfoProvider;
import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientConnectFailedException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;

/**
 * CSL client connection stacked on a lower-layer connection.
 */
public interface ICslClientConnection {

	IConnectionInfoProvider getLowerLayerConnectionInfo();

	IEpAddress getLocalAddress() throws CslClientNotConnectedException;

	IEpAddress getRemoteAddress() throws CslClientNotConnectedException;

	ICslClientContext getContext();

	boolean isConnected();

	/**
	 * Declares IllegalStateException for a state that does not allow connecting, and
	 * CslClientConnectFailedException when opening fails.
	 */
	void connect() throws IllegalStateException, CslClientConnectFailedException;

	void disconnect();
}
