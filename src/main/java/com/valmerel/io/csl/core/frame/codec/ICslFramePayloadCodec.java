package com.valmerel.io.csl.core.frame.codec;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.codec.IStrictDataCodec;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.io.csl.core.frame.CslFramePayload;

/**
 * Codec of frame payloads: first block (CRC, length, salt), raw data and padding, optionally
 * enciphered as a whole.
 */
public interface ICslFramePayloadCodec extends IStrictDataCodec<CslFramePayload> {

	IHashBuilder getPayloadHashBuilder();

	/**
	 * @return the payload cipher, or null for clear-text payloads
	 */
	ICipherCodec getPayloadCipher();

	int getBlockSize();

	/**
	 * @param maxPayloadDataSize maximum size of the encoded payload
	 * @return maximum size of raw data that fits into it
	 * @throws IllegalArgumentException if the size cannot hold the first block
	 */
	int calcMaxRawPayloadDataSize(int maxPayloadDataSize) throws IllegalArgumentException;
}
