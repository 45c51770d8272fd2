/*
 * Read-only description of a session: when it was created, its crypto system, and the local and
 * remote public key data when they are present.
 */
package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;

/**
 * Description of a crypto session.
 */
public interface ICslCryptoSessionInfo {

	long getCreationTs();

	CslCryptoSystemID getCryptoSystemId();

	boolean hasLocalPublicKeyData();

	UBytes getLocalPublicKeyData();

	boolean hasRemotePublicKeyData();

	UBytes getRemotePublicKeyData();
}
