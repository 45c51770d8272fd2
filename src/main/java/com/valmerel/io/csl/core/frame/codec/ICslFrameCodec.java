package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;

/**
 * Enciphers and signs frames, and verifies and deciphers them.
 */
public interface ICslFrameCodec {

	CslProtocolVersion getSupportedProtocolVersion();

	ICslCipheredFrameHeaderCodec getHeaderCodec();

	ICslFramePayloadCodec getPayloadCodec();

	ICslFrameSignatureHashBuilder getSignatureHashBuilder();

	/**
	 * @param maxFrameDataSize maximum size of an encoded frame
	 * @return maximum raw payload size of a frame of that size
	 */
	int calcMaxRawPayloadDataSize(int maxFrameDataSize) throws IllegalArgumentException;

	CslCipheredFrame encode(CslFrame frame) throws IllegalArgumentException, CodecException;

	CslFrame decode(CslCipheredFrame frame) throws IllegalArgumentException, CodecException;
}
