package com.valmerel.io.csl.client.channel.core;

import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;

/**
 * Receive timeout and the expectations responses are checked against; a null expectation is not
 * checked.
 */
public interface ICslClientFrameReceiverSettings {

	int getRecvTimeout();

	void setRecvTimeout(int recvTimeout) throws IllegalArgumentException;

	CslSessionID getExpSessionId();

	void setExpSessionId(CslSessionID sessionId);

	CslTaNumber getExpTaNumber();

	void setExpTaNumber(CslTaNumber taNumber);

	ECslFrameType getExpFrameType();

	void setExpFrameType(ECslFrameType expFrameType);
}
