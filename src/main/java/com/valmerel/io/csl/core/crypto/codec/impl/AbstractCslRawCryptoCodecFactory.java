/*
 * Supplies the 16-byte settings for frames sent without encryption. Both cipher hooks return null,
 * and signing rests on a CRC-32 hash builder that each subclass wraps in its own signature format.
 * The inherited createFrameCodec then combines that null cipher with the subclass's signature
 * builder.
 */
package com.valmerel.io.csl.core.crypto.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

public abstract class AbstractCslRawCryptoCodecFactory
		extends AbstractCslSymmetricCryptoCodecFactory
		implements ICslSymmetricCryptoCodecFactory
{
	public static final int BLOCK_SIZE = 16;
	public static final int KEY_SIZE = 16;
	
	public AbstractCslRawCryptoCodecFactory(ICslFrameCodecFactory frameCodecFactory)
			throws IllegalArgumentException
	{
		super(BLOCK_SIZE, KEY_SIZE, frameCodecFactory);
	}
	
	@Override
	public ICipherCodec createFramePayloadCipher(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException
	{
		// the cipher is not used with a cleartext frame
		return null;
	}

	@Override
	public ICipherCodec createSessionHandshakeCipherCodec(ICslCryptoKeyProvider keyProvider)
	{
		// the cipher is not used with a cleartext frame
		return null;
	}

	/**
	 * Asks the frame codec factory's hash builder factory for a CRC-32 builder on every call, with
	 * fixed constants and the byte order held in littleEndian.
	 */
	protected IHashBuilder createBaseFrameSignatureHashBuilder()
	{
		return frameCodecFactory.getHashBuilderFactory()
				.createCrc32HashBuilder(0x04c11db7L, 0xffffffffL, true, littleEndian);
	}
}
