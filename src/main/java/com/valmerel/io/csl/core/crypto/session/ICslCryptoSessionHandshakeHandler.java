package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;
import com.valmerel.io.csl.core.frame.CslSessionID;

/**
 * Runs one session handshake, either as client or as server.
 */
public interface ICslCryptoSessionHandshakeHandler {

	CslCryptoSystemID getCryptoSystemId();

	ICslCryptoSessionHandshakeResult createHandshakeResult()
			throws IllegalStateException, CslCryptoSessionInitException;

	CslSessionID getSessionId() throws IllegalStateException;

	long getHandshakeTimestamp() throws IllegalStateException;

	boolean isComplete();

	void reset();

	/**
	 * Starts the handshake as client.
	 * 
	 * @return the session request to send
	 */
	CslCryptoSessionRequest initClientMode()
			throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitException;

	/**
	 * Starts the handshake as server for a received session request.
	 * 
	 * @return the first handshake step to answer with
	 */
	CslCryptoSessionHandshakeStep initServerMode(CslSessionID sessionId, CslCryptoSessionRequest req)
			throws IllegalArgumentException, CslCryptoSessionInitException;

	/**
	 * Processes a received handshake step.
	 * 
	 * @return the step to answer with, or null after the last step
	 */
	CslCryptoSessionHandshakeStep processHandshakeData(CslCryptoSessionHandshakeStep shs)
			throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitAuthException;
}
