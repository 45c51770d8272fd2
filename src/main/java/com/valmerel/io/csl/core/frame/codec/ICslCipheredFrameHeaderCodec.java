package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.IStrictFixedSizeDataCodec;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;

/**
 * Fixed-size codec of ciphered frame headers for one protocol version.
 */
public interface ICslCipheredFrameHeaderCodec extends IStrictFixedSizeDataCodec<CslCipheredFrameHeader> {

	/**
	 * @return builder of the one-byte header hash
	 */
	IHashBuilder getHeaderHashBuilder();

	/**
	 * @return the only protocol version this codec encodes and decodes
	 */
	CslProtocolVersion getSupportedProtocolVersion();
}
