package com.valmerel.iclc.io.transfer;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.utils.time.ITimestampProvider;

/**
 * Creates packets.
 *
 * @param <P> payload type
 */
public interface IPacketFactory<P> {

	/**
	 * @return the source of the timestamps of packets created without one
	 */
	ITimestampProvider getTimestampProvider();

	/**
	 * Creates a packet stamped with the current time.
	 */
	IPacket<P> createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, P payload) throws IllegalArgumentException;

	IPacket<P> createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, long timestamp, P payload)
			throws IllegalArgumentException;

}
