/*
 * Drives session setup for one crypto system: a handler from createHandshakeHandler runs the
 * handshake, and the ICslCryptoSessionHandshakeResult it produces is then passed to createSession
 * to build the session.
 */
package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;

/**
 * Creates handshake handlers and crypto sessions of one crypto system.
 */
public interface ICslCryptoSessionFactory {

	CslCryptoSystemID getCryptoSystemId();

	ICslCryptoSessionRequestCodec createSessionRequestCodec();

	ICslCryptoSessionHandshakeHandler createHandshakeHandler()
			throws CslCryptoInitException, CslCryptoKeyNotAvailableException;

	/**
	 * Expects the result of a handshake run by a handler from this factory, and declares
	 * IllegalArgumentException for an unusable result.
	 */
	ICslCryptoSession createSession(ICslCryptoSessionHandshakeResult shsResult)
			throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException;
}
