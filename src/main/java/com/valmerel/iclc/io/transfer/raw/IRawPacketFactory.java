package com.valmerel.iclc.io.transfer.raw;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;

/**
 * Creates raw packets.
 */
public interface IRawPacketFactory {

	/**
	 * @return the source of the timestamps of packets created without one
	 */
	ITimestampProvider getTimestampProvider();

	/**
	 * Creates a packet stamped with the current time.
	 */
	IRawPacket createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, UBytes payload) throws IllegalArgumentException;

	IRawPacket createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, long timestamp, UBytes payload)
			throws IllegalArgumentException;

}
