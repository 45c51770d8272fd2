/*
 * Joins a client connection with a frame codec and core I/O context to build the objects that move
 * CSL frames over it.
 */
package com.valmerel.io.csl.client.channel.core;

import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

/**
 * Creates channel supports for connections.
 */
public interface ICslClientChannelSupportFactory {

	ICslUnicastClientChannelSupport createUnicastClientChannelSupport(ICslUnicastClientConnection conn,
			ICslFrameCodec frameCodec, ICslCoreIoContext coreIoContext) throws IllegalArgumentException;

	/**
	 * Unlike the unicast form it also takes an ICslPacketFactory; the broadcast receiver returns
	 * its results as packet lists, valid frames and exceptions kept apart.
	 */
	ICslBroadcastClientChannelSupport createBroadcastClientChannelSupport(ICslBroadcastClientConnection conn,
			ICslFrameCodec frameCodec, ICslCoreIoContext coreIoContext, ICslPacketFactory cslPacketFactory)
			throws IllegalArgumentException;
}
