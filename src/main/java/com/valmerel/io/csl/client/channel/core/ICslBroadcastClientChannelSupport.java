package com.valmerel.io.csl.client.channel.core;

/**
 * Dispatcher and receiver of one broadcast channel.
 */
public interface ICslBroadcastClientChannelSupport {

	ICslBroadcastClientFrameDispatcher getFrameDispatcher();

	ICslBroadcastClientFrameReceiver getFrameReceiver();
}
