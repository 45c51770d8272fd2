/*
 * Builds the data channel for a session over a connection. It can build a plain unicast channel,
 * an extended unicast channel whose send and receive can be called apart, or a broadcast channel
 * that also takes a raw packet factory. Each creation method declares
 * CslClientSessionInvalidException for a session that is no longer valid.
 */
package com.valmerel.io.csl.client.channel.data;

import com.valmerel.iclc.io.transfer.raw.IRawPacketFactory;
import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.session.ICslClientSession;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;

/**
 * Creates data channels for client sessions.
 */
public interface ICslClientDataChannelFactory {

	ICslUnicastClientDataChannel createChannel(ICslUnicastClientConnection conn, ICslClientSession session)
			throws IllegalArgumentException, CslClientSessionInvalidException;

	ICslUnicastClientDataChannelExt createChannelExt(ICslUnicastClientConnection conn, ICslClientSession session)
			throws IllegalArgumentException, CslClientSessionInvalidException;

	ICslBroadcastClientDataChannel createChannel(ICslBroadcastClientConnection broadcastConn,
			ICslClientSession session, IRawPacketFactory rawPacketFactory)
			throws IllegalArgumentException, CslClientSessionInvalidException;
}
