/*
 * Builds the paired dispatcher and receiver that make up a client channel support, with one method
 * for unicast connections and one for broadcast. Both halves of a pair get the same connection and
 * frame codec, so requests are enciphered and responses decoded with one codec. Only the receiver
 * gets the core I/O context, and only the broadcast pair gets a packet factory.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientChannelSupport;
import com.valmerel.io.csl.client.channel.core.ICslClientChannelSupportFactory;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientChannelSupport;
import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

public class DefaultCslClientChannelSupportFactory implements
		ICslClientChannelSupportFactory {

	/**
	 * Every call builds new receiver, dispatcher and support objects; nothing is cached between
	 * calls.
	 */
	@Override
	public ICslUnicastClientChannelSupport createUnicastClientChannelSupport(
			ICslUnicastClientConnection conn, ICslFrameCodec frameCodec,
			ICslCoreIoContext coreIoContext) throws IllegalArgumentException
	{
		final DefaultCslUnicastClientFrameReceiver clientFrameReceiver = 
				new DefaultCslUnicastClientFrameReceiver(conn, frameCodec, coreIoContext);
		final DefaultCslUnicastClientFrameDispatcher clientFrameDispatcher = 
				new DefaultCslUnicastClientFrameDispatcher(conn, frameCodec);
		return new DefaultCslUnicastClientChannelSupport(clientFrameDispatcher, 
				clientFrameReceiver);
	}

	/**
	 * The broadcast receiver and dispatcher constructors take the packet factory before the codec,
	 * unlike this method's parameter order. Check argument positions when changing these calls.
	 */
	@Override
	public ICslBroadcastClientChannelSupport createBroadcastClientChannelSupport(
			ICslBroadcastClientConnection conn, ICslFrameCodec frameCodec,
			ICslCoreIoContext coreIoContext, 
			ICslPacketFactory cslPacketFactory) throws IllegalArgumentException 
	{
		final DefaultCslBroadcastClientFrameReceiver clientFrameReceiver = 
				new DefaultCslBroadcastClientFrameReceiver(conn, cslPacketFactory, frameCodec, 
						coreIoContext);
		final DefaultCslBroadcastClientFrameDispatcher clientFrameDispatcher = 
				new DefaultCslBroadcastClientFrameDispatcher(conn, cslPacketFactory, frameCodec);
		return new DefaultCslBroadcastClientChannelSupport(clientFrameDispatcher, 
				clientFrameReceiver);
	}

}
