package com.valmerel.iclc.io.conn;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.conn.exception.NotConnectedException;

/**
 * State and addresses of a connection.
 */
public interface IConnectionInfoProvider {

	boolean isConnected();

	/**
	 * @throws NotConnectedException if not connected
	 */
	IEpAddress getLocalAddress() throws NotConnectedException;

	/**
	 * @throws NotConnectedException if not connected
	 */
	IEpAddress getRemoteAddress() throws NotConnectedException;

	/**
	 * @return information on the connection this one runs over, or <code>null</code> if none
	 */
	IConnectionInfoProvider getLowerLayerConnectionInfo();

}
