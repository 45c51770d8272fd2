package com.valmerel.io.csl.client.channel.core;

import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.core.frame.CslFrame;

import java.util.List;

/**
 * Collects the response frames of a broadcast connection until the receive timeout ends.
 */
public interface ICslBroadcastClientFrameReceiver extends ICslClientFrameReceiverSettings {

	void receive(List<IPacket<CslFrame>> validFramePackets, List<IPacket<Exception>> invalidPackets)
			throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
			CslClientPipeException;
}
