package com.valmerel.io.csl.client.conn.transfer;

import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRequestFrameCodecException;
import com.valmerel.io.csl.client.exception.CslClientResponseFrameCodecException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;

/**
 * Sends and receives ciphered frames over a data (stream) transport.
 */
public interface ICslClientCipheredFrameDataTransferHandler {

	void clearReceiveBuffer(int timeout)
			throws InterruptedException, CslClientNotConnectedException, CslClientPipeException;

	int getReceiveTimeout();

	void setReceiveTimeout(int timeoutInMillis) throws IllegalArgumentException;

	void send(CslCipheredFrame cf) throws IllegalArgumentException, CslClientNotConnectedException,
			CslClientRequestFrameCodecException, CslClientPipeException;

	/**
	 * @return the received frame, or null if nothing arrived within the receive timeout
	 */
	CslCipheredFrame receive() throws InterruptedException, CslClientNotConnectedException,
			CslClientResponseFrameCodecException, CslClientPipeException;
}
