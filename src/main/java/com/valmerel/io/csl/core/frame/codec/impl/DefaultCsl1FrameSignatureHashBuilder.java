/*
 * Frame signature builder that uses a plain hash of the frame data as the signature, with no
 * padding. Creating a signature hashes the data; verifying recomputes that hash and compares it
 * with the supplied signature by value.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;

public class DefaultCsl1FrameSignatureHashBuilder implements ICslFrameSignatureHashBuilder {

	private final IHashBuilder hashBuilder;
	
	public DefaultCsl1FrameSignatureHashBuilder(IHashBuilder hashBuilder) throws IllegalArgumentException {
		ArgUtils.assertNotNull(hashBuilder);
		this.hashBuilder = hashBuilder;
	}
	
	/**
	 * Payload room is the frame size minus the hash size; for example, a 64-byte frame with a
	 * 20-byte hash leaves 44 bytes.
	 */
	@Override
	public int calcMaxPayloadDataSize(int frameSize) throws IllegalArgumentException {
		return frameSize - hashBuilder.getHashSize();
	}
	
	@Override
	public UBytes create(final UBytes data) throws IllegalArgumentException {
		ArgUtils.assertNotNull(data);
		return UBytes.createUnsafe(hashBuilder.create(data));
	}
	
	@Override
	public void verify(final UBytes data, final UBytes signature) throws IllegalArgumentException, InvalidChecksumException {
		ArgUtils.assertNotNull(data);
		ArgUtils.assertNotNull(signature);
		doVerify(create(data), signature);
	}

	/**
	 * Uses UBytes.equals, and on a mismatch raises InvalidChecksumException with both values in
	 * the message.
	 */
	private void doVerify(final UBytes expected, final UBytes actual) throws InvalidChecksumException {
        if (! expected.equals(actual)) {
        	throw new InvalidChecksumException("expected: " + expected + ", got: " + actual);
        }
	}
	
	@Override
	public int getHashSize() {
		return hashBuilder.getHashSize();
	}

	/**
	 * Reports zero because this builder never pads data to a block boundary.
	 */
	@Override
	public int getBlockSize() {
		return 0;
	}
}
