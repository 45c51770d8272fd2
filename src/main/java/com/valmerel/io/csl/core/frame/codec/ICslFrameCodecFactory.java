/*
 * Creates the codecs of one protocol version: the ciphered header and frame codecs, the error code
 * codec, payload codecs and hash builders, and the frame codec that joins a payload codec with a
 * signature builder.
 */
package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.io.hash.IHashBuilderFactory;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;

/**
 * Creates the frame codecs of one protocol version.
 */
public interface ICslFrameCodecFactory {

	CslProtocolVersion getProtocolVersion();

	IHashBuilderFactory getHashBuilderFactory();

	ICslCipheredFrameHeaderCodec createCipheredHeaderCodec();

	ICslCipheredFrameCodec createCipheredFrameCodec();

	/**
	 * Unlike the overload below, this one takes no header codec argument.
	 */
	ICslFrameCodec createFrameCodec(ICslFramePayloadCodec payloadCodec,
			ICslFrameSignatureHashBuilder signatureHashBuilder) throws IllegalArgumentException;

	ICslFrameCodec createFrameCodec(ICslCipheredFrameHeaderCodec cipheredHeaderCodec,
			ICslFramePayloadCodec payloadCodec, ICslFrameSignatureHashBuilder signatureHashBuilder)
			throws IllegalArgumentException;

	IHashBuilder createCipheredHeaderHashBuilder();

	ICslErrorCodeCodec createErrorCodeCodec();

	/**
	 * The returned codec's getPayloadCipher is documented as null for clear-text payloads, and
	 * ICslSymmetricCryptoCodecFactory.createFramePayloadCipher is documented to return null in
	 * that case too.
	 */
	ICslFramePayloadCodec createFramePayloadCodec(int preferredBlockSize, ICipherCodec payloadCipher)
			throws IllegalArgumentException;

	IHashBuilder createFramePayloadHashBuilder();
}
