/*
 * Signs cleartext frames in the second signature format: the inherited CRC-32 builder is wrapped
 * in a DefaultCsl2FrameSignatureHashBuilder along with the 16-byte block size and a crypto padding
 * generator.
 */
package com.valmerel.io.csl.core.crypto.codec.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.impl.DefaultCsl2FrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.impl.CslCryptoPaddingDataGenerator;

public class DefaultCsl2RawCryptoCodecFactory
	extends AbstractCslRawCryptoCodecFactory
	implements ICslSymmetricCryptoCodecFactory
{
	
	public DefaultCsl2RawCryptoCodecFactory(ICslFrameCodecFactory frameCodecFactory)
			throws IllegalArgumentException
	{
		super(frameCodecFactory);
	}

	@Override
	public ICslFrameSignatureHashBuilder createFrameSignatureHashBuilder(ICslCryptoKeyProvider keyProvider)
	{
		// The key provider is never read, so any provider, even null, works here without a key
		// lookup or its exceptions.
		IHashBuilder baseBuilder = createBaseFrameSignatureHashBuilder();
		return new DefaultCsl2FrameSignatureHashBuilder(blockSize, baseBuilder, new CslCryptoPaddingDataGenerator());
	}
}
