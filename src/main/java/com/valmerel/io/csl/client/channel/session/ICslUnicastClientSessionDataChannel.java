/*
 * Carries the session-layer frames of a unicast connection: the handshake request, the later
 * handshake steps and the closing fin. Each call sends one frame and waits for the reply. So every
 * method can be interrupted, and each can fail because the connection is not connected or because
 * of an I/O error.
 */
package com.valmerel.io.csl.client.channel.session;

import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;

/**
 * Session-layer exchanges (request, handshake steps, fin) over a unicast connection.
 */
public interface ICslUnicastClientSessionDataChannel {

	/**
	 * Returns the handshake step that the remote side answers the request with.
	 */
	CslCryptoSessionHandshakeStep sendReceiveHandshakeRequest(CslCryptoSessionRequest request)
			throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
			CslClientIoException;

	/**
	 * Sends one further step and returns the remote side's next step.
	 */
	CslCryptoSessionHandshakeStep sendReceiveHandshake(CslCryptoSessionHandshakeStep handshakeStep)
			throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
			CslClientIoException;

	/**
	 * Takes the session ID and final TA number that the response is expected to carry, and returns
	 * the response frame.
	 */
	CslFrame sendReceiveFin(CslSessionID expSessionId, CslTaNumber expFinaltaNumber)
			throws IllegalArgumentException, InterruptedException, CslClientNotConnectedException,
			CslClientIoException;
}
