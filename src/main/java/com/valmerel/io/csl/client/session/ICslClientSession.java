/*
 * Represents a client session built on a crypto session. It hands out TA numbers for requests,
 * builds request data frames, and exposes the codec and the frame payload limit for its frames.
 * After invalidate, the accessors that declare CslClientSessionInvalidException report use of an
 * invalidated session.
 */
package com.valmerel.io.csl.client.session;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.session.exception.CslClientSessionExpiredException;
import com.valmerel.io.csl.client.session.exception.CslClientSessionInvalidException;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

/**
 * Client session over a crypto session; issues the TA numbers of its requests.
 */
public interface ICslClientSession {

	ICslCryptoSession getCryptoSession() throws CslClientSessionInvalidException;

	/**
	 * Wraps the payload in a request data frame of this session. A failure to build the frame is
	 * reported apart from an invalid session.
	 */
	CslFrame createRequestDataFrame(UBytes payload) throws IllegalArgumentException,
			CslFrameCreationException, CslClientSessionInvalidException;

	/**
	 * Declares CslClientSessionExpiredException, a subclass of the invalid-session exception, for
	 * when no further TA number can be issued.
	 */
	CslTaNumber getNextTaNumber() throws CslClientSessionExpiredException;

	ICslClientContext getClientContext() throws CslClientSessionInvalidException;

	ICslFrameCodec getDataFrameCodec() throws CslClientSessionInvalidException;

	CslSessionID getSessionId() throws CslClientSessionInvalidException;

	int getMaxFramePayloadSize() throws CslClientSessionInvalidException;

	void invalidate();

	boolean isBroadcastSession();

	boolean isValid();

	boolean isTaNumberValid();

	/**
	 * @return session of the lower protocol layer, may be null
	 */
	Object getLowerLayerSession();
}
