/*
 * Symmetric handshake support for one crypto system: it enciphers and deciphers the data of
 * handshake steps, and turns the key blocks exchanged in the handshake into the keys of a session
 * key provider.
 */
package com.valmerel.io.csl.core.crypto.session;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

/**
 * Ciphers the handshake step data and derives the session keys from the handshake key blocks.
 */
public interface ICslSymmetricCryptoSessionAuthSupport {

	CslCryptoSystemID getSystemId();

	int getKeySize();

	int getKeyBlockSize();

	int getKeyBlockCount();

	ICslDataGenerator getRandomDataGenerator();

	/**
	 * Writes the derived keys into the given provider instead of returning them, and declares
	 * IllegalArgumentException for blocks it cannot use.
	 */
	void initSessionKeyProvider(UBytes[] keyBlocks, ICslCryptoKeyProvider sessionKeyProvider)
			throws IllegalArgumentException, CslCryptoException;

	UBytes encryptShsData(UBytes shsPlainData) throws IllegalArgumentException, CodecException;

	UBytes decryptShsData(UBytes shsEncryptedData) throws IllegalArgumentException, CodecException;
}
