package com.valmerel.io.csl.core.frame.codec.support;

import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Creates the padding that fills payload data up to the block size.
 */
public interface ICslPaddingDataGenerator {

	int getBlockSize();

	UBytes createPaddingDataBlock(UBytes payloadBytes) throws IllegalArgumentException;

	int getOverhead();
}
