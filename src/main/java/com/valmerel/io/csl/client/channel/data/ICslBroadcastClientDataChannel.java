package com.valmerel.io.csl.client.channel.data;

import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacketFactory;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;

import java.util.List;

/**
 * Sends one request over a broadcast connection and collects all responses.
 */
public interface ICslBroadcastClientDataChannel extends ICslClientDataChannel {

	IRawPacketFactory getPacketFactory();

	/**
	 * @param responses gets the request packet first, then one packet per valid response
	 * @param exceptions gets invalid responses; may be null
	 */
	void sendReceive(UBytes payload, int responseTimeout, List<IRawPacket> responses,
			List<IPacket<Exception>> exceptions) throws IllegalArgumentException, InterruptedException,
			CslClientNotConnectedException, CslClientIoException;
}
