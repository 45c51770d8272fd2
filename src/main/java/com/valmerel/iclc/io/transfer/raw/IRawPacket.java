package com.valmerel.iclc.io.transfer.raw;

import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Packet carrying raw bytes.
 */
public interface IRawPacket extends IPacket<UBytes> {

	/**
	 * @return number of payload bytes
	 */
	int getPayloadSize();

}
