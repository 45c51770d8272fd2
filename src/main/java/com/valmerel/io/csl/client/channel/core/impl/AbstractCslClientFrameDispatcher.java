/*
 * Base class for client dispatchers that turns a plain request frame into a ciphered frame before
 * a subclass sends it over its connection. The codec is fixed at construction.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.exception.CslClientRequestFrameCodecException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

public abstract class AbstractCslClientFrameDispatcher {

	protected final ICslFrameCodec frameCodec;

	public AbstractCslClientFrameDispatcher(ICslFrameCodec frameCodec)
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(frameCodec);
		this.frameCodec = frameCodec;
	}

	/**
	 * Rejects frames whose header marks them as responses, then encodes the frame. Both codec
	 * failures and runtime exceptions are rethrown as CslClientRequestFrameCodecException, so
	 * callers handle one failure type.
	 */
	protected CslCipheredFrame doCheckAndEncipherFrame(CslFrame frame)
			throws IllegalArgumentException, CslClientRequestFrameCodecException {
		ArgUtils.assertNotNull(frame);
		if (frame.getHeader().isResponse()) {
			throw new IllegalArgumentException("got response frame");
		}
		try {
			return frameCodec.encode(frame);
		} catch (CodecException | RuntimeException e) {
			throw new CslClientRequestFrameCodecException("failed to encrypt", e);
		}
	}

}
