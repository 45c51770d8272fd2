/*
 * Serves as the entry point of one CSL protocol version: it reports the version and creates frame
 * codec, I/O context and crypto context factories. The timestamp provider and timeout factory are
 * settable properties. The overloads that take a frame codec factory let one codec factory be
 * passed to both the I/O and the crypto context factories.
 */
package com.valmerel.io.csl.core;

import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.context.ICslCoreIoContextFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

/**
 * Entry point of a CSL protocol variant: creates its codec, I/O and crypto context factories.
 */
public interface ICslCoreFactory {

	ITimestampProvider getTimestampProvider();

	/**
	 * Rejects unacceptable providers with IllegalArgumentException.
	 */
	void setTimestampProvider(ITimestampProvider timestampProvider) throws IllegalArgumentException;

	ITimeoutFactory getTimeoutFactory();

	void setTimeoutFactory(ITimeoutFactory timeoutFactory) throws IllegalArgumentException;

	CslProtocolVersion getProtocolVersion();

	ICslFrameCodecFactory createFrameCodecFactory();

	ICslCoreIoContextFactory createCoreIoContextFactory();

	ICslCoreIoContextFactory createCoreIoContextFactory(ICslFrameCodecFactory frameCodecFactory)
			throws IllegalArgumentException;

	/**
	 * Declares CslCryptoKeyNotAvailableException for when a needed key is not available.
	 */
	ICslCoreCryptoContextFactory createCoreCryptoContextFactory()
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException;

	ICslCoreCryptoContextFactory createCoreCryptoContextFactory(ICslFrameCodecFactory frameCodecFactory)
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException;
}
