/*
 * Builds a frame payload by pairing the caller's bytes with freshly generated salt and padding.
 * The block size comes from the padding generator and drives both parts: the salt length is the
 * block size minus four, and the padding is whatever the padding generator returns for the given
 * payload. The constructor rejects block sizes outside 4..64, so the salt length stays between 0
 * and 60.
 */
package com.valmerel.io.csl.core.frame.codec.support.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslFramePayload;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.ICslFramePayloadInitStrategy;
import com.valmerel.io.csl.core.frame.codec.support.ICslPaddingDataGenerator;

public class DefaultCslFramePayloadInitStrategy implements ICslFramePayloadInitStrategy {

	private final ICslPaddingDataGenerator paddingDataGenerator;
	private final ICslDataGenerator        saltDataGenerator;


	public DefaultCslFramePayloadInitStrategy(final ICslDataGenerator     saltDataGenerator,
	                                          final ICslPaddingDataGenerator paddingDataGenerator
	) throws IllegalArgumentException {
		ArgUtils.assertNotNull(paddingDataGenerator);
		ArgUtils.assertNotNull(saltDataGenerator);
		int blockSize = paddingDataGenerator.getBlockSize();
		// At the limits, a block size of 4 gives no salt and a block size of 64 gives 60 salt
		// bytes.
		if (blockSize < 4 || blockSize > 64) {
			throw new IllegalArgumentException("unsupported block size: " + blockSize);
		}

		this.paddingDataGenerator = paddingDataGenerator;
		this.saltDataGenerator    = saltDataGenerator;
	}

	@Override
	public int getBlockSize() {
		return this.paddingDataGenerator.getBlockSize();
	}

	protected int calcSaltDataLength() {
		return this.getBlockSize() - 4;
	}

	@Override
	public CslFramePayload process(final UBytes bytes) throws IllegalArgumentException {
		ArgUtils.assertNotNull(bytes);
		final int   saltDataSize = this.calcSaltDataLength();
		// A salt length of zero, as with block size 4, yields the shared empty value without
		// calling the salt generator at all.
		final UBytes saltBytes    = saltDataSize <= 0 ? UBytes.EMPTY : this.saltDataGenerator.createDataBlock(saltDataSize);
		final UBytes paddingBytes = this.paddingDataGenerator.createPaddingDataBlock(bytes);
		return new CslFramePayload(bytes, saltBytes, paddingBytes);
	}

}
