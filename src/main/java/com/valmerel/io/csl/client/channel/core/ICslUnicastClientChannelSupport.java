package com.valmerel.io.csl.client.channel.core;

/**
 * Dispatcher and receiver of one unicast channel.
 */
public interface ICslUnicastClientChannelSupport {

	ICslUnicastClientFrameDispatcher getFrameDispatcher();

	ICslUnicastClientFrameReceiver getFrameReceiver();
}
