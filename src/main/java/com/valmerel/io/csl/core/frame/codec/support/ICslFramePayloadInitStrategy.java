package com.valmerel.io.csl.core.frame.codec.support;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslFramePayload;

/**
 * Wraps raw data into a frame payload with salt and padding.
 */
public interface ICslFramePayloadInitStrategy {

	int getBlockSize();

	CslFramePayload process(UBytes bytes) throws IllegalArgumentException;
}
