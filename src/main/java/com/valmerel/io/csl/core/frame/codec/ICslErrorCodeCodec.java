package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.IStrictFixedSizeDataCodec;
import com.valmerel.io.csl.core.frame.CslErrorCode;

/**
 * Codec of the error code carried by ERROR frames.
 */
public interface ICslErrorCodeCodec extends IStrictFixedSizeDataCodec<CslErrorCode> {
}
