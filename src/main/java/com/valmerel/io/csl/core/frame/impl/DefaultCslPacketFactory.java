/*
 * Wraps ciphered or plain frames into packets that carry the local and remote endpoint addresses
 * and a creation time in milliseconds. Each frame kind has two overloads. One takes an explicit
 * timestamp; the other asks the timestamp provider for the current value and delegates to the
 * first, so both build packets the same way. This class makes no argument checks and passes
 * everything straight to DefaultPacket.
 */
package com.valmerel.io.csl.core.frame.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.io.transfer.impl.DefaultPacket;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;

public class DefaultCslPacketFactory implements ICslPacketFactory {

	/**
	 * Supplies the timestamp for overloads called without one, and is protected so subclasses can
	 * reuse it.
	 */
	protected final ITimestampProvider timestampProvider;


	public DefaultCslPacketFactory(final ITimestampProvider timestampProvider) throws IllegalArgumentException {
		ArgUtils.assertNotNull(timestampProvider);
		this.timestampProvider = timestampProvider;
	}


	@Override
	public IPacket<CslCipheredFrame> createPacket(final IEpAddress localAddr,
	                                              final IEpAddress rmtAddr,
	                                              final CslCipheredFrame payload
	) throws IllegalArgumentException {
		// The timestamp is read at call time, so packets created in quick succession may share the
		// same millisecond value.
		return this.createPacket(localAddr,
		                         rmtAddr,
		                         this.timestampProvider.getMs(),
		                         payload);
	}

	@Override
	public IPacket<CslCipheredFrame> createPacket(final IEpAddress localAddr,
	                                              final IEpAddress rmtAddr,
	                                              final long timestampMs,
	                                              final CslCipheredFrame payload
	) throws IllegalArgumentException {
		// The explicit-timestamp variant lets callers stamp a packet with a time taken elsewhere,
		// such as on receipt.
		return new DefaultPacket<>(localAddr,
		                           rmtAddr,
		                           timestampMs,
		                           payload);
	}

	@Override
	public IPacket<CslFrame> createPacket(final IEpAddress localAddr,
	                                      final IEpAddress rmtAddr,
	                                      final CslFrame payload
	) {
		return this.createPacket(localAddr,
		                         rmtAddr,
		                         this.timestampProvider.getMs(),
		                         payload);
	}

	@Override
	public IPacket<CslFrame> createPacket(final IEpAddress localAddr,
	                                      final IEpAddress rmtAddr,
	                                      final long timestampMs,
	                                      final CslFrame payload
	) throws IllegalArgumentException {
		return new DefaultPacket<>(localAddr,
		                           rmtAddr,
		                           timestampMs,
		                           payload);
	}

}
