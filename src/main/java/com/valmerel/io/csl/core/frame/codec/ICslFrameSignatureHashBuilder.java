package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Builds and verifies the signature that follows header and payload of a ciphered frame.
 */
public interface ICslFrameSignatureHashBuilder {

	/**
	 * @param frameSize room left for payload and signature
	 * @return room left for the payload
	 */
	int calcMaxPayloadDataSize(int frameSize) throws IllegalArgumentException;

	UBytes create(UBytes data) throws IllegalArgumentException, CodecException;

	void verify(UBytes data, UBytes signature)
			throws IllegalArgumentException, InvalidChecksumException, CodecException;

	int getHashSize();

	int getBlockSize();
}
