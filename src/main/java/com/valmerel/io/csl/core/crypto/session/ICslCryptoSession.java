/*
 * Exposes an established session's ID, info, frame codec and frame factory. The getters declare
 * CslCryptoSessionInvalidException, the exception for use of an invalidated session, and isValid
 * lets callers check before calling them.
 */
package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

/**
 * An established crypto session: its ID, frame codec and frame factory.
 */
public interface ICslCryptoSession {

	ICslFrameCodec getFrameCodec() throws CslCryptoSessionInvalidException;

	ICslCryptoSessionInfo getSessionInfo() throws CslCryptoSessionInvalidException;

	CslSessionID getSessionId() throws CslCryptoSessionInvalidException;

	ICslFrameFactory getFrameFactory() throws CslCryptoSessionInvalidException;

	void invalidate();

	boolean isValid();
}
