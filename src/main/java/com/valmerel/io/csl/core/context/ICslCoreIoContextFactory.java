/*
 * Creates an I/O context for a given crypto context, and exposes a timeout factory and a timestamp
 * provider of its own.
 */
package com.valmerel.io.csl.core.context;

import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;

/**
 * Creates core I/O contexts for crypto contexts.
 */
public interface ICslCoreIoContextFactory {

	ITimeoutFactory getTimeoutFactory();

	ITimestampProvider getTimestampProvider();

	/**
	 * Declares IllegalArgumentException for an unusable crypto context argument.
	 */
	ICslCoreIoContext createCoreIoContext(ICslCoreCryptoContext coreCryptoContext)
			throws IllegalArgumentException;
}
