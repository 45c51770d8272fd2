package com.valmerel.io.csl.client.conn;

import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFramePacketTransferHandler;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;

/**
 * Broadcast CSL client connection: one request, any number of responses.
 */
public interface ICslBroadcastClientConnection extends ICslClientConnection {

	ICslClientCipheredFramePacketTransferHandler getTransferHandler() throws CslClientNotConnectedException;
}
