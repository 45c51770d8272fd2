/*
 * Opens and closes client sessions over broadcast and unicast connections. The broadcast starts
 * declare neither interruption nor a not-connected failure. The unicast starts declare both, so
 * they may block on the connection. Unicast starts can also take a crypto system ID, a lower-layer
 * session, or both. Only a unicast session can be ended through invalidateSession.
 */
package com.valmerel.io.csl.client.session;

import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInitException;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;

/**
 * Starts and ends client sessions over client connections.
 */
public interface ICslClientSessionHandler {

	ICslClientSession startSession(ICslBroadcastClientConnection connection)
			throws IllegalArgumentException, CslClientSessionInitException;

	/**
	 * Same as the single-argument broadcast start, but attaches the given lower-layer session.
	 */
	ICslClientSession startSession(ICslBroadcastClientConnection connection, Object lowerLayerSession)
			throws IllegalArgumentException, CslClientSessionInitException;

	ICslClientSession startSession(ICslUnicastClientConnection conn) throws IllegalArgumentException,
			InterruptedException, CslClientNotConnectedException, CslClientSessionInitException;

	ICslClientSession startSession(ICslUnicastClientConnection conn, Object lowerLayerSession)
			throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
			CslClientSessionInitException;

	/**
	 * Names the crypto system the session is to use.
	 */
	ICslClientSession startSession(ICslUnicastClientConnection conn, CslCryptoSystemID cryptoSystemId)
			throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
			CslClientSessionInitException;

	ICslClientSession startSession(ICslUnicastClientConnection conn, CslCryptoSystemID cryptoSystemId,
			Object lowerLayerSession) throws IllegalArgumentException, InterruptedException,
			CslClientNotConnectedException, CslClientSessionInitException;

	/**
	 * Ends the session on the remote side (FIN) and invalidates it.
	 * 
	 * @return false if the session was already invalid
	 */
	boolean invalidateSession(ICslUnicastClientConnection clientConnection, ICslClientSession session)
			throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
			CslClientIoException;
}
