package com.valmerel.iclc.io.transfer;

import com.valmerel.iclc.io.conn.address.IEpAddress;

/**
 * A payload with its sender, receiver and time of creation.
 *
 * @param <P> payload type
 */
public interface IPacket<P> {

	P getPayload();

	/**
	 * @return sender, or <code>null</code> if unknown
	 */
	IEpAddress getSenderAddress();

	/**
	 * @return receiver, or <code>null</code> if unknown
	 */
	IEpAddress getReceiverAddress();

	/**
	 * @return creation time in milliseconds
	 */
	long getTimestamp();

}
