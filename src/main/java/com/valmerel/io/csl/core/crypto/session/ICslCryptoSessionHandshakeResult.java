package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.CslSessionID;

/**
 * Outcome of a finished handshake, used to create the crypto session.
 */
public interface ICslCryptoSessionHandshakeResult {

	ICslCryptoKeyProvider getSessionCryptoKeyProvider();

	ICslCryptoSessionInfo getSessionInfo();

	boolean isValid();

	CslSessionID getSessionId() throws IllegalStateException;

	void invalidate();
}
