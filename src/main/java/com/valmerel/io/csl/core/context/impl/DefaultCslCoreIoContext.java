/*
 * Immutable holder for the six collaborators of a core I/O context: the crypto context, the
 * ciphered frame codec, the error code codec, the frame validator, the timeout factory and the
 * timestamp provider. The constructor rejects any null argument, so every getter returns a
 * non-null reference for the object's whole life. DefaultCslCoreIoContextFactory builds these
 * objects. It supplies a new validator and codecs taken from its codec factory, and shares its
 * timeout factory and timestamp provider across contexts.
 */
package com.valmerel.io.csl.core.context.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.frame.ICslFrameValidator;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;

public class DefaultCslCoreIoContext //
		extends AbstractSimplePojo //
		implements ICslCoreIoContext
{

	protected final ICslCoreCryptoContext coreCryptoContext;

	protected final ICslCipheredFrameCodec cipheredFrameCodec;

	protected final ICslErrorCodeCodec ecCodec;

	protected final ICslFrameValidator frameValidator;

	protected final ITimeoutFactory timeoutFactory;

	protected final ITimestampProvider timestampProvider;

	/**
	 * The parameter order puts ecCodec before cipheredFrameCodec, the reverse of the field order.
	 * Positional callers must follow the parameters, because the two codec types differ and a swap
	 * would not compile.
	 */
	public DefaultCslCoreIoContext( //
			final ICslCoreCryptoContext coreCryptoContext, //
			final ICslErrorCodeCodec ecCodec, //
			final ICslCipheredFrameCodec cipheredFrameCodec, //
			final ICslFrameValidator frameValidator, //
			final ITimeoutFactory timeoutFactory, //
			final ITimestampProvider timestampProvider //
	) //
			throws IllegalArgumentException
	{
		// Every argument is checked before any field is set. A failed check throws
		// IllegalArgumentException, so no partly filled instance is ever returned.
		ArgUtils.assertNotNull(coreCryptoContext);
		ArgUtils.assertNotNull(ecCodec);
		ArgUtils.assertNotNull(cipheredFrameCodec);
		ArgUtils.assertNotNull(frameValidator);
		ArgUtils.assertNotNull(timeoutFactory);
		ArgUtils.assertNotNull(timestampProvider);

		this.coreCryptoContext = coreCryptoContext;
		this.cipheredFrameCodec = cipheredFrameCodec;
		this.ecCodec = ecCodec;
		this.frameValidator = frameValidator;
		this.timeoutFactory = timeoutFactory;
		this.timestampProvider = timestampProvider;
	}

	/**
	 * Each getter hands back the reference given to the constructor, so callers share these
	 * collaborators with the context.
	 */
	@Override
	public ICslCoreCryptoContext getCoreCryptoContext()
	{
		return this.coreCryptoContext;
	}

	@Override
	public ICslCipheredFrameCodec getCipheredFrameCodec()
	{
		return this.cipheredFrameCodec;
	}

	@Override
	public ICslFrameValidator getFrameValidator()
	{
		return this.frameValidator;
	}

	@Override
	public ICslErrorCodeCodec getErrorCodeCodec()
	{
		return this.ecCodec;
	}

	@Override
	public ITimeoutFactory getTimeoutFactory()
	{
		return this.timeoutFactory;
	}

	@Override
	public ITimestampProvider getTimestampProvider()
	{
		return this.timestampProvider;
	}
}
