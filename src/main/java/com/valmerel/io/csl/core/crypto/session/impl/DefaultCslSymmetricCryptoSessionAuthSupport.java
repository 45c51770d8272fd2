package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslSymmetricCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of {@link ICslSymmetricCryptoSessionAuthSupport}
 * for CSL symmetric crypto-component "AUTH" (e.g. 4-way-handshake).
 * 
 * This implementation expects 3 key-blocks of handshake data; the first and
 * the third block form the session handshake key:
 * 
 * <pre>
 * pk: symmetric payload key (shared)
 * sk: symmetric signature key (shared)
 * 
 * # calculate symmetric session handshake key (shk)
 * #	by concatenating key-blocks 1 and 3
 * shk = $block_1 | $block_3
 * </pre>
 * 
 * The session crypto-component uses the payload key <b><i>spk</i></b>
 * and the signature key <b><i>ssk</i></b>:
 * 
 * <pre>
 * # calculate session payload key (spk)
 * spk = SHC_enc(pk, $shk)
 * </pre>
 * 
 * <pre>
 * # calculate session signature key (ssk)
 * ssk = SHC_enc(sk, $shk)
 * </pre>
 */
public class DefaultCslSymmetricCryptoSessionAuthSupport
	implements ICslSymmetricCryptoSessionAuthSupport {

	/*
	 * Constants.
	 */

	/**
	 * Number of key-blocks per key.
	 */
	protected static final int BLOCKS_PER_KEY = 2;

	/**
	 * Index of first key-block.
	 */
	protected static final int SH_KEY_BLOCK_INDEX_1 = 0;

	/**
	 * Index of second key-block.
	 */
	protected static final int SH_KEY_BLOCK_INDEX_2 = 2;

	/*
	 * Attributes.
	 */

	/**
	 * Internal logger to use.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCslSymmetricCryptoSessionAuthSupport.class);


	/**
	 * ID of the crypto-system.
	 */
	protected final CslCryptoSystemID systemId;

	/**
	 * Codec for handshake - encryption of transferred handshake data.
	 */
	protected final ICipherCodec sessionHandshakeCipherCodec;

	/**
	 * Provider for encryption/decryption keys.
	 */
	protected final ICslCryptoKeyProvider cryptoSystemKeyProvider;

	/**
	 * Generator of random data.
	 */
	protected final ICslDataGenerator randomDataGenerator;

	/**
	 * Size of a complete symmetric key.
	 */
	protected final int keySize;

	/**
	 * Size of a symmetric key-block.
	 */
	protected final int keyBlockSize;

	/*
	 * Constructors.
	 */

	/**
	 * Creates default implementation of {@link ICslSymmetricCryptoSessionAuthSupport}.
	 * 
	 * @param systemId ID of the crypto-system
	 * @param keySize size of the complete session symmetric key
	 * @param randomDataGenerator generator of random data
	 * @param sessionHandshakeCipherCodec codec for handshake - encryption of transferred handshake data
	 * @param cryptoSystemKeyProvider provider for the base keys of the crypto-system
	 * @throws IllegalArgumentException if any argument is null or invalid
	 */
	public DefaultCslSymmetricCryptoSessionAuthSupport(final CslCryptoSystemID systemId,
			final int keySize, final ICslDataGenerator randomDataGenerator,
			final ICipherCodec sessionHandshakeCipherCodec,
			final ICslCryptoKeyProvider cryptoSystemKeyProvider)
		throws IllegalArgumentException {

		ArgUtils.assertNotNull(systemId);
		ArgUtils.assertUIntNotZero(keySize);
		ArgUtils.assertNotNull(randomDataGenerator);
		ArgUtils.assertNotNull(sessionHandshakeCipherCodec);
		ArgUtils.assertNotNull(cryptoSystemKeyProvider);

		this.systemId = systemId;
		this.sessionHandshakeCipherCodec = sessionHandshakeCipherCodec;
		this.cryptoSystemKeyProvider = cryptoSystemKeyProvider;
		this.randomDataGenerator = randomDataGenerator;

		this.keySize = keySize;
		// Integer division: a key size of 16 gives blocks of 8. An odd size of 17 also gives 8,
		// and 8 * 2 != 17 fails the check below.
		this.keyBlockSize = (keySize / BLOCKS_PER_KEY);

		/* verify key-block size */
		if (keySize != (keyBlockSize * BLOCKS_PER_KEY)) {
			// The fields are already set, but throwing means the instance never reaches the
			// caller.
			throw new IllegalArgumentException("invalid (odd) key size: " + keySize);
		}
	}

	/*
	 * Getters.
	 */

	@Override
	public CslCryptoSystemID getSystemId() {
		return this.systemId;
	}

	@Override
	public int getKeySize() {
		return this.keySize;
	}

	@Override
	public int getKeyBlockSize() {
		return this.keyBlockSize;
	}

	@Override
	public ICslDataGenerator getRandomDataGenerator() {
		return this.randomDataGenerator;
	}

	/*
	 * Implementation of 'ICslSymmetricCryptoSessionAuthSupport'.
	 */

	@Override
	public UBytes encryptShsData(final UBytes shsData)
		throws IllegalArgumentException, CodecException {
		// Encode and decode use the same handshake codec, so both directions share one key and one
		// set of parameters.
		return UBytes.createUnsafe(this.sessionHandshakeCipherCodec.encode(shsData));
	}

	@Override
	public UBytes decryptShsData(final UBytes shsData)
		throws IllegalArgumentException, CodecException {
		return UBytes.createUnsafe(this.sessionHandshakeCipherCodec.decode(shsData));
	}

	/**
	 * Requires the block at keyBlockIndex to exist and to be exactly one key-block long. Example:
	 * index 2 needs at least 3 entries, and with keySize 16 each block must be 8 bytes. A null
	 * entry is rejected here with CslCryptoException.
	 */
	private void doVerifyKeyBlock(final UBytes[] sphData, final int keyBlockIndex)
		throws CslCryptoException {
		// verify input data
		if (sphData.length < (keyBlockIndex + 1)) {
			final String message = ("incomplete shData - exp: " + (keyBlockIndex + 1) + "; got: " + sphData.length);
			throw new CslCryptoException(message);
		}

		final UBytes keyBlock = sphData[keyBlockIndex];
		if ((keyBlock == null) || (keyBlock.length() != this.keyBlockSize)) {
			final String message = ("invalid shData block: " + keyBlockIndex + " - " + keyBlock);
			throw new CslCryptoException(message);
		}
	}

	/**
	 * Derives the session keys. Blocks 0 and 2 of the handshake data are joined into a
	 * keySize-byte key, both base keys are encrypted with it, and the results are stored in
	 * targetKeyProvider. Block 1 is not read here.
	 */
	@Override
	public void initSessionKeyProvider(final UBytes[] handshakeData, final ICslCryptoKeyProvider targetKeyProvider)
		throws IllegalArgumentException, CslCryptoException {

		ArgUtils.assertNotNull(handshakeData);
		ArgUtils.assertNotNull(targetKeyProvider);

		// verify input data
		this.doVerifyKeyBlock(handshakeData, SH_KEY_BLOCK_INDEX_1);
		// Both blocks are validated before any base key is read, so malformed handshake data fails
		// without using either provider.
		this.doVerifyKeyBlock(handshakeData, SH_KEY_BLOCK_INDEX_2);

		// prepare encryption
		final Key basePlc = this.cryptoSystemKeyProvider.getKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD);
		final byte[] plcShKey = basePlc.getEncoded();

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("base pk: <{} bytes>", plcShKey.length);
		}

		final Key baseSgn = this.cryptoSystemKeyProvider.getKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE);
		final byte[] sgnShKey = baseSgn.getEncoded();

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("base sk: <{} bytes>", sgnShKey.length);
		}

		// This is the codec's own Cipher. Initializing it below changes its key and mode, so it
		// must not be encoding handshake data at the same time.
		final Cipher cipher = this.sessionHandshakeCipherCodec.getCipher();
		final AlgorithmParameters algParams = this.sessionHandshakeCipherCodec.getAlgParams();

		// create complete handshake key
		final IByteArrEncoder encoder = new DefaultByteArrEncoder(this.keySize);
		// Order matters: the block at index 0 comes first, then index 2. With keySize 16 this
		// gives 8 + 8 = 16 bytes.
		encoder.addByteArr(handshakeData[SH_KEY_BLOCK_INDEX_1]);
		encoder.addByteArr(handshakeData[SH_KEY_BLOCK_INDEX_2]);

		final byte[] shkData = encoder.getBytes();
		// The handshake key takes the algorithm name of the base payload key.
		final SecretKeySpec secretKey = new SecretKeySpec(shkData, basePlc.getAlgorithm());

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("shk: <{} bytes>", shkData.length);
		}

		// encrypt symmetric payload key data
		try {
			// initialize cipher for encryption
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, algParams);

			// Ciphertext length depends on the cipher's mode and padding, so the session key may
			// be longer than the base key.
			final byte[] ePlcShKey = cipher.doFinal(plcShKey);

			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("session pk: <{} bytes>", ePlcShKey.length);
			}

			final SecretKeySpec plcKey = new SecretKeySpec(ePlcShKey, basePlc.getAlgorithm());
			// The payload key is stored before the signature key is derived. If the second step
			// fails, the target provider holds only the new payload key.
			targetKeyProvider.putKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD, plcKey);
		}
		catch (final GeneralSecurityException exc) {
			final String message = "failed to init splk";
			throw new CslCryptoException(message, exc);
		}

		// encrypt symmetric signature key data
		try {
			// initialize cipher for encryption
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, algParams);

			// The cipher was initialized again with the same key and parameters, so the signature
			// key is derived in exactly the same way as the payload key.
			final byte[] eSgnShKey = cipher.doFinal(sgnShKey);
			// Like the handshake key, this uses the payload key's algorithm name.
			final SecretKeySpec sgnKey = new SecretKeySpec(eSgnShKey, basePlc.getAlgorithm());

			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("session sk: <{} bytes>", eSgnShKey.length);
			}

			targetKeyProvider.putKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE, sgnKey);
		}
		catch (final GeneralSecurityException exc) {
			final String message = "failed to init ssk";
			throw new CslCryptoException(message, exc);
		}
	}

	@Override
	public int getKeyBlockCount() {
		// Three blocks are expected, so index 2 is the highest index checked in
		// initSessionKeyProvider.
		return 3;
	}
}
