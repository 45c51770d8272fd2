package com.valmerel.io.csl.core.crypto.context;

import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionMgmt;

/**
 * Crypto state of one client context: the base session and the session management.
 */
public interface ICslCoreCryptoContext {

	ICslCryptoSession getBaseCryptoSession();

	ICslCryptoSessionMgmt getCryptoSessionMgmt();

	ICslCryptoSessionRequestCodec getCryptoSessionRequestCodec();
}
