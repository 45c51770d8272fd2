/*
 * Signs cleartext frames in the first signature format by wrapping the inherited CRC-32 builder in
 * a DefaultCsl1FrameSignatureHashBuilder; no key is looked up, so the key provider argument goes
 * unused.
 */
package com.valmerel.io.csl.core.crypto.codec.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.impl.DefaultCsl1FrameSignatureHashBuilder;

public class DefaultCsl1RawCryptoCodecFactory
	extends AbstractCslRawCryptoCodecFactory
	implements ICslSymmetricCryptoCodecFactory
{
	public DefaultCsl1RawCryptoCodecFactory(ICslFrameCodecFactory frameCodecFactory)
			throws IllegalArgumentException
	{
		super(frameCodecFactory);
	}
	
	@Override
	public ICslFrameSignatureHashBuilder createFrameSignatureHashBuilder(ICslCryptoKeyProvider keyProvider)
			throws IllegalArgumentException
	{
		// A new base builder is requested per call; unlike the second raw variant, no block size
		// or padding generator is passed to the wrapper.
		IHashBuilder baseBuilder = createBaseFrameSignatureHashBuilder();
		return new DefaultCsl1FrameSignatureHashBuilder(baseBuilder);
	}
}
