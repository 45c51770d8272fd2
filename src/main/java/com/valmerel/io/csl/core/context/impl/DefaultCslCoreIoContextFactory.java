/*
 * Builds core I/O contexts around a given crypto context. The codec factory, timeout factory and
 * timestamp provider are fixed at construction and passed to every context this factory creates.
 * Each createCoreIoContext call asks the codec factory for an error code codec and a ciphered
 * frame codec, and makes a new DefaultCslFrameValidator.
 */
package com.valmerel.io.csl.core.context.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.context.ICslCoreIoContextFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.impl.DefaultCslFrameValidator;

public class DefaultCslCoreIoContextFactory //
		implements ICslCoreIoContextFactory
{

	protected final ICslFrameCodecFactory frameCodecFactory;

	protected final ITimeoutFactory timeoutFactory;

	protected final ITimestampProvider timestampProvider;

	public DefaultCslCoreIoContextFactory( //
			final ICslFrameCodecFactory frameCodecFactory, //
			final ITimeoutFactory timeoutFactory, //
			final ITimestampProvider timestampProvider //
	) //
			throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(frameCodecFactory);
		ArgUtils.assertNotNull(timeoutFactory);
		ArgUtils.assertNotNull(timestampProvider);

		this.frameCodecFactory = frameCodecFactory;
		this.timeoutFactory = timeoutFactory;
		this.timestampProvider = timestampProvider;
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

	@Override
	public ICslCoreIoContext createCoreIoContext(final ICslCoreCryptoContext coreCryptoContext) //
			throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(coreCryptoContext);

		// Each context gets its own validator instance, unlike the timeout factory and timestamp
		// provider, which every context shares.
		final DefaultCslFrameValidator frameValidator = new DefaultCslFrameValidator();

		// Arguments follow the DefaultCslCoreIoContext parameter order, with the error code codec
		// before the ciphered frame codec.
		return new DefaultCslCoreIoContext( //
				coreCryptoContext, //
				this.frameCodecFactory.createErrorCodeCodec(), //
				this.frameCodecFactory.createCipheredFrameCodec(), //
				frameValidator, //
				this.timeoutFactory, //
				this.timestampProvider //
		);
	}
}
