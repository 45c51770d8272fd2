/*
 * Shared base for the symmetric codec factories: it holds the block size, key size and frame codec
 * factory, and assembles frame codecs and frame factories from parts supplied by subclasses.
 * createFrameCodec calls the subclass hooks for the payload cipher and the signature hash builder
 * and passes both to the frame codec factory. createFrameFactory wires new salt and padding
 * generators into a payload init strategy. The random generators and the session request codec are
 * the same for every subclass.
 */
package com.valmerel.io.csl.core.crypto.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFramePayloadCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.ICslPaddingDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.impl.CslCryptoPaddingDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.impl.CslRandomDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.impl.DefaultCslFramePayloadInitStrategy;
import com.valmerel.io.csl.core.frame.codec.support.impl.SimpleCslFramePaddingDataGenerator;
import com.valmerel.io.csl.core.frame.impl.DefaultCslFrameFactory;

public abstract class AbstractCslSymmetricCryptoCodecFactory
		implements ICslSymmetricCryptoCodecFactory
{
	/**
	 * True only when the shared codec byte order is little endian; raw subclasses pass it to the
	 * CRC-32 builder so hashing follows that same order.
	 */
	protected final boolean littleEndian = EByteOrder.LITTLE_ENDIAN.equals(CslCodecConstants.DEFAULT_BYTE_ORDER);
	protected final int keySize;
	protected final int blockSize;
	protected final ICslFrameCodecFactory frameCodecFactory;
	
	public AbstractCslSymmetricCryptoCodecFactory(int blockSize, int keySize,
		ICslFrameCodecFactory frameCodecFactory)
				throws IllegalArgumentException
	{
		// All arguments are checked before any field is assigned, so a rejected value throws out
		// of the constructor and no instance is returned.
		ArgUtils.assertNotNull(frameCodecFactory);

		ArgUtils.assertUIntNotZero(blockSize);
		ArgUtils.assertUIntNotZero(keySize);
		
		this.keySize = keySize;
		this.blockSize = blockSize;
		this.frameCodecFactory = frameCodecFactory;
	}

	@Override
	public int getBlockSize()
	{
		return blockSize;
	}

	@Override
	public int getKeySize()
	{
		return keySize;
	}

	@Override
	public ICslDataGenerator createSessionRequestRandomNumberGenerator()
	{
		return new CslRandomDataGenerator();
	}

	@Override
	public ICslDataGenerator createFramePayloadSaltGenerator()
	{
		return new CslRandomDataGenerator();
	}

	@Override
	public ICslPaddingDataGenerator createFramePaddingGenerator()
	{
		// Each call builds a new generator bound to blockSize, which is 16 for every subclass
		// shown, with padding bytes drawn from a CslCryptoPaddingDataGenerator.
		return new SimpleCslFramePaddingDataGenerator(blockSize, new CslCryptoPaddingDataGenerator());
	}

	@Override
	public ICslFrameCodec createFrameCodec(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException,
				CslCryptoInitException,
				CslCryptoKeyNotAvailableException
	{
		// The payload cipher is created first because the payload codec is built around it; raw
		// subclasses return null here, and that null is what createFramePayloadCodec receives. Key
		// lookups in either hook may throw CslCryptoKeyNotAvailableException, which reaches the
		// caller unchanged.
		ICipherCodec payloadCipherCodec = createFramePayloadCipher(keyProvider);
		ICslFramePayloadCodec payloadCodec = frameCodecFactory.createFramePayloadCodec(blockSize, payloadCipherCodec);
		ICslFrameSignatureHashBuilder signatureHashBuilder = createFrameSignatureHashBuilder(keyProvider);
		return frameCodecFactory.createFrameCodec(payloadCodec, signatureHashBuilder);
	}

	@Override
	public ICslFrameFactory createFrameFactory()
	{
		// Nothing is shared between calls: each frame factory gets its own padding and salt
		// generators and a new error code codec.
		ICslPaddingDataGenerator paddingGenerator = createFramePaddingGenerator();
		ICslDataGenerator saltGenerator = createFramePayloadSaltGenerator();
		DefaultCslFramePayloadInitStrategy initStrategy = new DefaultCslFramePayloadInitStrategy(saltGenerator, paddingGenerator);
		return new DefaultCslFrameFactory(initStrategy, frameCodecFactory.createErrorCodeCodec());
	}

	@Override
	public ICslCryptoSessionRequestCodec createCryptoSessionRequestCodec()
	{
		return new DefaultCslCryptoSessionRequestCodec();
	}
}
