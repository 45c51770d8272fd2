/*
 * Pairs a unicast frame dispatcher with its frame receiver, so one object can hand both to a
 * unicast channel. The pair is fixed in the constructor and cannot change afterwards.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientChannelSupport;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameDispatcher;
import com.valmerel.io.csl.client.channel.core.ICslUnicastClientFrameReceiver;

/**
 * Holds the dispatcher and receiver of one unicast channel.
 */
public class DefaultCslUnicastClientChannelSupport implements ICslUnicastClientChannelSupport {

	private final ICslUnicastClientFrameDispatcher frameDispatcher;
	private final ICslUnicastClientFrameReceiver frameReceiver;

	public DefaultCslUnicastClientChannelSupport(final ICslUnicastClientFrameDispatcher frameDispatcher,
			final ICslUnicastClientFrameReceiver frameReceiver) throws IllegalArgumentException {
		// Both arguments are checked before either field is assigned, so a null is rejected at
		// construction.
		ArgUtils.assertNotNull(frameDispatcher);
		ArgUtils.assertNotNull(frameReceiver);
		this.frameDispatcher = frameDispatcher;
		this.frameReceiver = frameReceiver;
	}

	@Override
	public ICslUnicastClientFrameDispatcher getFrameDispatcher() {
		// Returns the instance given at construction.
		return this.frameDispatcher;
	}

	@Override
	public ICslUnicastClientFrameReceiver getFrameReceiver() {
		return this.frameReceiver;
	}

}
