/*
 * Bundles what frame I/O needs for one crypto context: the crypto context itself, the codecs for
 * ciphered frames and error codes, a frame validator, and the time sources used for timeouts and
 * timestamps.
 */
package com.valmerel.io.csl.core.context;

import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.frame.ICslFrameValidator;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;

/**
 * Collaborators for frame I/O of one crypto context.
 */
public interface ICslCoreIoContext {

	ICslCoreCryptoContext getCoreCryptoContext();

	ICslCipheredFrameCodec getCipheredFrameCodec();

	ICslFrameValidator getFrameValidator();

	ICslErrorCodeCodec getErrorCodeCodec();

	ITimeoutFactory getTimeoutFactory();

	ITimestampProvider getTimestampProvider();
}
