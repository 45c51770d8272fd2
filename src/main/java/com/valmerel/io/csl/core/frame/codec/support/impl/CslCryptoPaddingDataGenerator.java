package com.valmerel.io.csl.core.frame.codec.support.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

/**
 * Generates block-cipher padding as in ISO/IEC 9797-1 method 2: one 0x80 byte followed by zero
 * bytes, e.g. 4 bytes give 80 00 00 00.
 */
public class CslCryptoPaddingDataGenerator implements ICslDataGenerator {

	public static final byte PADDING_START_BYTE = (byte) 0x80;

	@Override
	public UBytes createDataBlock(final int size) throws IllegalArgumentException {
		ArgUtils.assertUInt(size);
		if (size == 0) { return UBytes.EMPTY; }
		final byte[] data = new byte[size];
		data[0] = PADDING_START_BYTE;
		return UBytes.createUnsafe(data);
	}

}
