/*
 * Narrows the client connection to point-to-point use, whose transfer handler moves frames over a
 * stream transport.
 */
package com.valmerel.io.csl.client.conn;

import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFrameDataTransferHandler;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;

/**
 * Point-to-point CSL client connection.
 */
public interface ICslUnicastClientConnection extends ICslClientConnection {

	ICslClientCipheredFrameDataTransferHandler getTransferHandler() throws CslClientNotConnectedException;
}
