/*
 * Computes the padding that tops a payload up to the next multiple of a fixed block size, leaves
 * the choice of the actual bytes to another generator, and reports no extra overhead.
 */
package com.valmerel.io.csl.core.frame.codec.support.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;
import com.valmerel.io.csl.core.frame.codec.support.ICslPaddingDataGenerator;

public class SimpleCslFramePaddingDataGenerator implements ICslPaddingDataGenerator {

	private final int                  blockSize;
	private final ICslDataGenerator    paddingDataGenerator;


	public SimpleCslFramePaddingDataGenerator(final int                  blockSize,
	                                          final ICslDataGenerator    paddingDataGenerator
	) throws IllegalArgumentException {
		ArgUtils.assertUIntNotZero(blockSize);
		ArgUtils.assertNotNull(paddingDataGenerator);
		this.blockSize            = blockSize;
		this.paddingDataGenerator = paddingDataGenerator;
	}

	@Override
	public int getBlockSize() {
		return this.blockSize;
	}

	@Override
	public UBytes createPaddingDataBlock(final UBytes payloadBytes) throws IllegalArgumentException {
		ArgUtils.assertNotNull(payloadBytes);

		final int payloadDataSize    = payloadBytes.length();
		// An empty payload gets no padding rather than a whole block.
		if (payloadDataSize == 0) { return UBytes.EMPTY; }

		// With block size 16 and a 20-byte payload, 20 % 16 = 4, so 16 - 4 = 12 bytes are
		// requested.
		final int roughPaddingBlockSize = this.blockSize - payloadDataSize % this.blockSize;
		// A zero remainder makes the formula yield a full block, for example 32 bytes with block
		// size 16, but such a payload is already aligned and needs no padding.
		if (roughPaddingBlockSize == this.blockSize) { return UBytes.EMPTY; }

		return this.paddingDataGenerator.createDataBlock(roughPaddingBlockSize);
	}

	@Override
	public int getOverhead() {
		return 0;
	}

}
