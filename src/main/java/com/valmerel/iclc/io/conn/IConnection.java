package com.valmerel.iclc.io.conn;

import com.valmerel.iclc.io.conn.exception.ConnectFailedException;

/**
 * A connection that can be opened and closed.
 */
public interface IConnection extends IConnectionInfoProvider {

	/**
	 * @throws IllegalStateException  if the connection cannot be opened in its current state
	 * @throws ConnectFailedException if opening failed
	 */
	void connect() throws IllegalStateException, ConnectFailedException;

	/**
	 * Closes the connection; does nothing if it is not open.
	 */
	void disconnect();

}
