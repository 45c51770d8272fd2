package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

/**
 * ECDH part of a handshake: local public key, nonces and the derivation of the symmetric
 * handshake keys.
 */
public interface ICslEcdhCryptoSessionAuthSupport {

	CslCryptoSystemID getSystemId();

	ICslDataGenerator getRandomDataGenerator();

	int getPublicKeyDataSize();

	UBytes getLocalPublicKeyData();

	int getRandomDataSize();

	void initShsSymmetricKeyProvider(ICslCryptoKeyProvider provider, UBytes remotePublicKeyData, UBytes rndC,
			UBytes rndS) throws IllegalArgumentException, CslCryptoException;
}
