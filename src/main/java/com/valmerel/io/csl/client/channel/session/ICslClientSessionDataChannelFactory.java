package com.valmerel.io.csl.client.channel.session;

import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;

/**
 * Creates session data channels.
 */
public interface ICslClientSessionDataChannelFactory {

	/**
	 * Creates a channel framed with the base crypto session of the connection's context.
	 */
	ICslUnicastClientSessionDataChannel createChannel(ICslUnicastClientConnection connection)
			throws IllegalArgumentException, CslCryptoSessionInvalidException;

	ICslUnicastClientSessionDataChannel createChannel(ICslCryptoSession cryptoSession,
			ICslUnicastClientConnection connection) throws IllegalArgumentException, CslCryptoSessionInvalidException;
}
