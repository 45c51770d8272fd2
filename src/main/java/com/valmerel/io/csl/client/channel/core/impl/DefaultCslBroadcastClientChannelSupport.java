/*
 * Pairs a broadcast frame dispatcher with its frame receiver, so one object can hand both to a
 * broadcast channel. The pair is fixed in the constructor and cannot change afterwards.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientChannelSupport;
import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientFrameDispatcher;
import com.valmerel.io.csl.client.channel.core.ICslBroadcastClientFrameReceiver;

/**
 * Holds the dispatcher and receiver of one broadcast channel.
 */
public class DefaultCslBroadcastClientChannelSupport implements ICslBroadcastClientChannelSupport {

	private final ICslBroadcastClientFrameDispatcher frameDispatcher;
	private final ICslBroadcastClientFrameReceiver frameReceiver;

	public DefaultCslBroadcastClientChannelSupport(final ICslBroadcastClientFrameDispatcher frameDispatcher,
			final ICslBroadcastClientFrameReceiver frameReceiver) throws IllegalArgumentException {
		// Both arguments are checked before either field is assigned, so a null is rejected at
		// construction instead of surfacing later from a getter.
		ArgUtils.assertNotNull(frameDispatcher);
		ArgUtils.assertNotNull(frameReceiver);
		this.frameDispatcher = frameDispatcher;
		this.frameReceiver = frameReceiver;
	}

	@Override
	public ICslBroadcastClientFrameDispatcher getFrameDispatcher() {
		// Returns the same instance given at construction on every call.
		return this.frameDispatcher;
	}

	@Override
	public ICslBroadcastClientFrameReceiver getFrameReceiver() {
		// Returns the same instance given at construction on every call.
		return this.frameReceiver;
	}

}
