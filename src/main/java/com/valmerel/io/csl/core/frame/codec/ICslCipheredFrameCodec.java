package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.IStrictDataCodec;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;

/**
 * Codec between ciphered frames and their wire bytes (header, payload, signature).
 */
public interface ICslCipheredFrameCodec extends IStrictDataCodec<CslCipheredFrame> {

	CslProtocolVersion getSupportedProtocolVersion();

	ICslCipheredFrameHeaderCodec getHeaderCodec();
}
