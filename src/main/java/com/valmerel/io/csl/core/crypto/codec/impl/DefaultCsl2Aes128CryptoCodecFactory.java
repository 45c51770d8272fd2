/*
 * Builds AES-128 parts for protected frames from keys held by a key provider. The payload key
 * feeds a CBC cipher codec, the signature key feeds a CBC cipher MAC used for frame signatures,
 * and both keys together feed the session handshake codec. Each part gets its own JCA Cipher,
 * created with no padding, and the IV from CipherUtils.createZeroedAesIv. Checked security
 * exceptions from cipher setup are rethrown as CslCryptoInitException.
 */
package com.valmerel.io.csl.core.crypto.codec.impl;

import com.valmerel.iclc.cipher.CipherConstants;
import com.valmerel.iclc.cipher.CipherUtils;
import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.cipher.codec.impl.MultipleRoundsSymmetricCipherCodec;
import com.valmerel.iclc.cipher.codec.impl.SimpleSymmetricCipherCodec;
import com.valmerel.iclc.cipher.codec.impl.SimpleSymmetricCipherMacBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.impl.DefaultCsl2FrameSignatureCipherMacHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.impl.CslCryptoPaddingDataGenerator;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class DefaultCsl2Aes128CryptoCodecFactory
	extends AbstractCslSymmetricCryptoCodecFactory
	implements ICslSymmetricCryptoCodecFactory
{
	public static final int KEY_SIZE = 16;
	public static final int BLOCK_SIZE = 16;

	public DefaultCsl2Aes128CryptoCodecFactory(ICslFrameCodecFactory frameCodecFactory)
			throws IllegalArgumentException
	{
		super(BLOCK_SIZE, KEY_SIZE, frameCodecFactory);
	}

	@Override
	public ICipherCodec createFramePayloadCipher(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException, CslCryptoInitException
	{
		ArgUtils.assertNotNull(keyProvider);

		SecretKey payloadCipherKey
			= keyProvider.getSecretKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD);
		
		return createAes128CipherCodec(payloadCipherKey);
	}

	@Override
	public ICipherCodec createSessionHandshakeCipherCodec(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException, CslCryptoInitException, CslCryptoKeyNotAvailableException
	{
		try
		{
			// The handshake codec receives the keys in array order: the payload key first, then
			// the signature key; swapping these lines changes which key it gets first.
			SecretKey[] keys = new SecretKey[2];
			keys[0] = keyProvider.getSecretKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD);
			keys[1] = keyProvider.getSecretKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE);
			
			// A separate Cipher is created here instead of sharing one with the payload codec,
			// since a JCA Cipher keeps mode state between operations.
			Cipher cipher = createAes128CbcModeNoPaddingCipher();
			AlgorithmParameters params = CipherUtils.createZeroedAesIv();
	
			return new MultipleRoundsSymmetricCipherCodec(cipher, keys, params);
		} catch (GeneralSecurityException e)
		{
			// Only checked security exceptions are wrapped here; a runtime exception from the key
			// provider or a codec constructor passes out unchanged, unlike in the private builders
			// below.
			throw new CslCryptoInitException(e);
		}
	}

	@Override
	public ICslFrameSignatureHashBuilder createFrameSignatureHashBuilder(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException, CslCryptoInitException
	{
		ArgUtils.assertNotNull(keyProvider);

		SecretKey signatureCipherKey
			= keyProvider.getSecretKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE);
		
		ICipherMacBuilder cipherMacBuilder = createAes128CipherMacBuilder(signatureCipherKey);
		// Besides the MAC builder, the signature builder receives blockSize and a padding
		// generator; the CBC cipher behind the MAC uses NoPadding, so it accepts only whole
		// 16-byte blocks.
		return new DefaultCsl2FrameSignatureCipherMacHashBuilder(blockSize, cipherMacBuilder, new CslCryptoPaddingDataGenerator());
	}

	private ICipherCodec createAes128CipherCodec(SecretKey key)
			throws IllegalArgumentException, CslCryptoInitException
	{
		try
		{
			AlgorithmParameters params = CipherUtils.createZeroedAesIv();
			Cipher cipher = createAes128CbcModeNoPaddingCipher();

			return new SimpleSymmetricCipherCodec(cipher, key, params);

		} catch (GeneralSecurityException e)
		{
			throw new CslCryptoInitException(e);
		} catch (RuntimeException e)
		{
			// IllegalArgumentException is a RuntimeException, so one thrown inside this try also
			// leaves as a CslCryptoInitException with this message, not as the declared type.
			throw new CslCryptoInitException("internal error", e);
		}
	}

	private ICipherMacBuilder createAes128CipherMacBuilder(SecretKey key)
			throws IllegalArgumentException, CslCryptoInitException
	{
		try
		{
			AlgorithmParameters params = CipherUtils.createZeroedAesIv();
			Cipher cipher = createAes128CbcModeNoPaddingCipher();

			return new SimpleSymmetricCipherMacBuilder(cipher, key, params);

		} catch (GeneralSecurityException e)
		{
			throw new CslCryptoInitException(e);
		} catch (RuntimeException e)
		{
			throw new CslCryptoInitException("internal error", e);
		}
	}

	/**
	 * Returns a new Cipher on every call without initialising it; the key and parameters are
	 * passed separately to the codec or MAC builder constructors. Lookup failures such as an
	 * unknown transformation are GeneralSecurityException subclasses and come back as
	 * CslCryptoInitException.
	 */
	private Cipher createAes128CbcModeNoPaddingCipher()
			throws IllegalArgumentException, CslCryptoInitException
	{
		try
		{
			String transformation
				= CipherConstants.createCipherTransformationName("AES", "CBC", "NoPadding");
	
			return Cipher.getInstance(transformation);
		} catch (GeneralSecurityException e)
		{
			throw new CslCryptoInitException(e);
		} catch (RuntimeException e)
		{
			throw new CslCryptoInitException("internal error", e);
		}
	}
	
}
