/*
 * Produces the parts of frame processing that belong to one symmetric crypto system: random
 * generators for session request nonces and payload salt, padding, the payload and handshake
 * ciphers, the frame signature, the frame codec and factory, and the session request codec.
 * Methods that take an ICslCryptoKeyProvider draw their keys from it, so they declare
 * CslCryptoKeyNotAvailableException for a missing key and CslCryptoInitException for a cipher or
 * MAC that cannot be set up. The block and key sizes describe the system that these parts work
 * with.
 */
package com.valmerel.io.csl.core.crypto.codec;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.ICslPaddingDataGenerator;

/**
 * Creates the codecs and generators of one symmetric crypto system.
 */
public interface ICslSymmetricCryptoCodecFactory {

	int getBlockSize();

	int getKeySize();

	ICslDataGenerator createSessionRequestRandomNumberGenerator();

	ICslDataGenerator createFramePayloadSaltGenerator();

	ICslPaddingDataGenerator createFramePaddingGenerator();

	/**
	 * @return the payload cipher, or null for clear-text payloads
	 */
	ICipherCodec createFramePayloadCipher(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException, CslCryptoInitException;

	/**
	 * @return the cipher of the handshake step data, or null for clear-text handshakes
	 */
	ICipherCodec createSessionHandshakeCipherCodec(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException;

	ICslFrameSignatureHashBuilder createFrameSignatureHashBuilder(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException, CslCryptoInitException;

	/**
	 * Takes the key provider so that the returned codec can encipher and sign frames with that
	 * provider's keys.
	 */
	ICslFrameCodec createFrameCodec(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException;

	ICslFrameFactory createFrameFactory();

	ICslCryptoSessionRequestCodec createCryptoSessionRequestCodec();
}
