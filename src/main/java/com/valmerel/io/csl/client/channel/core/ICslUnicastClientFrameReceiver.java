/*
 * Declares the receive side of a unicast channel. It blocks for one frame and adds a settable
 * retry count to the inherited receiver settings.
 */
package com.valmerel.io.csl.client.channel.core;

import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.core.frame.CslFrame;

/**
 * Receives the single expected response frame of a unicast connection.
 */
public interface ICslUnicastClientFrameReceiver extends ICslClientFrameReceiverSettings {

	int getRecvRetryCount();

	/**
	 * Rejects unacceptable counts with IllegalArgumentException.
	 */
	void setRecvRetryCount(int recvRetryCount) throws IllegalArgumentException;

	CslFrame receive() throws InterruptedException, CslClientNotConnectedException, CslClientIoException;
}
