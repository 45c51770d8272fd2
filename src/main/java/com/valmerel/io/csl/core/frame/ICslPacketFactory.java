/*
 * Wraps ciphered or plain frames into packets addressed from a local endpoint to a remote one.
 */
package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.IPacket;

/**
 * Wraps ciphered or plain CSL frames into addressed, time-stamped packets.
 */
public interface ICslPacketFactory {

	/**
	 * The overloads without timestampMs take no explicit time; the other overloads set the packet
	 * timestamp directly, in milliseconds.
	 */
	IPacket<CslCipheredFrame> createPacket(IEpAddress localAddr, IEpAddress rmtAddr, CslCipheredFrame payload)
			throws IllegalArgumentException;

	IPacket<CslCipheredFrame> createPacket(IEpAddress localAddr, IEpAddress rmtAddr, long timestampMs,
			CslCipheredFrame payload) throws IllegalArgumentException;

	IPacket<CslFrame> createPacket(IEpAddress localAddr, IEpAddress rmtAddr, CslFrame payload)
			throws IllegalArgumentException;

	IPacket<CslFrame> createPacket(IEpAddress localAddr, IEpAddress rmtAddr, long timestampMs, CslFrame payload)
			throws IllegalArgumentException;
}
