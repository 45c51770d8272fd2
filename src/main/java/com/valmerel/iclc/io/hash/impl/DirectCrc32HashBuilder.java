/*
 * Computes a 32-bit CRC with caller-chosen polynomial and start value over byte sources fed in
 * order as one stream, returning four encoded bytes. With reverse set, the constructor mirrors
 * both polynomial and start value and every byte goes through the right-shifting updateCrc32Rev;
 * otherwise updateCrc32 shifts left. The running value is threaded from chunk to chunk by
 * doCalcCrc32 and finally handed to CrcHashBuilderUtils.encodeCrc32 with the byte-order flag.
 */
package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * <p>
 * Calculate and encode CRC32 as per specified implementation. This implementation allows to specify polynomial and
 * initial value. Additionally, reverse calculation is supported.
 * </p>
 * 
 */
public class DirectCrc32HashBuilder extends AbstractHashBuilder implements IHashBuilder {
	private final static int	CRC32_HASH_SIZE	= 4;

	private final static long	CRC_MSB_MASK	= 0x80000000L;

	private final static long	CRC_LSB_MASK	= 0x00000001L;

	private final boolean		reverse;

	private final long			polynomial;

	private final long			initialValue;

	private final boolean		encodeCrcAsLittleEndian;


	public DirectCrc32HashBuilder(long polynomial, long initialValue, boolean reverse, boolean encodeCrcAsLittleEndian) throws IllegalArgumentException {
		ArgUtils.assertUInt32(polynomial);
		ArgUtils.assertUInt32(initialValue);

		this.reverse = reverse;

		if (reverse) {
			// Long.reverse followed by >>> 32 mirrors the low 32 bits; for example polynomial
			// 0x04C11DB7 becomes 0xEDB88320, the form the right-shifting update expects.
			this.polynomial = (Long.reverse(polynomial) >>> 32) & 0xFFFFFFFFL;
			this.initialValue = (Long.reverse(initialValue) >>> 32) & 0xFFFFFFFFL;
		}
		else {
			this.polynomial = polynomial;
			this.initialValue = initialValue;
		}

		this.encodeCrcAsLittleEndian = encodeCrcAsLittleEndian;
	}


	@Override
	public byte[] create(byte[][] chunks) throws IllegalArgumentException {
		ArgUtils.assertNotNull(chunks);

		// With no chunks, or only empty ones, the start value itself is what gets encoded.
		long result = initialValue;

		for (int i = 0; i < chunks.length; i++) {
			byte[] chunk = chunks[i];
			ArgUtils.assertNotNull(chunk);

			result = doCalcCrc32(result, chunk);
		}

		return CrcHashBuilderUtils.encodeCrc32(result, encodeCrcAsLittleEndian);
	}


	private long doCalcCrc32(long initialValue, byte[] data) {
		if (data.length == 0) {
			return initialValue;
		}

		long result = initialValue;

		for (int i = 0, len = data.length; i < len; i++) {
			if (reverse) {
				result = updateCrc32Rev(result, data[i]);
			}
			else {
				result = updateCrc32(result, data[i]);
			}
		}

		return result & 0xFFFFFFFFL;
	}


	@Override
	public byte[] create(IBytes[] sources) throws IllegalArgumentException {
		ArgUtils.assertNotNull(sources);

		long result = initialValue;

		for (int i = 0; i < sources.length; i++) {
			IBytes source = sources[i];
			ArgUtils.assertNotNull(source);

			result = doCalcCrc32(result, source);
		}

		return CrcHashBuilderUtils.encodeCrc32(result, encodeCrcAsLittleEndian);
	}


	private long doCalcCrc32(long initialValue, IBytes data) {
		if (data.length() == 0) {
			return initialValue;
		}

		long result = initialValue;

		for (int i = 0; i < data.length(); i++) {
			if (reverse) {
				result = updateCrc32Rev(result, data.get(i));
			}
			else {
				result = updateCrc32(result, data.get(i));
			}
		}

		return result & 0xFFFFFFFFL;
	}


	/**
	 * Feeds one byte into the reflected CRC32, least significant bit first.
	 */
	private long updateCrc32Rev(long crc, int b) {
		// The byte is masked first, since a negative byte widened to int would otherwise set the
		// upper bits of the register.
		long c = (crc ^ (b & 0xff)) & 0xFFFFFFFFL;

		for (int i = 0; i < 8; i++) {
			// Each of the eight steps shifts out the lowest bit and applies the mirrored
			// polynomial when that bit was 1.
			if ((c & CRC_LSB_MASK) != 0) {
				c = (c >>> 1) ^ polynomial;
			}
			else {
				c = c >>> 1;
			}
		}

		return c;
	}


	/**
	 * Feeds one byte into the CRC32, most significant bit first.
	 */
	private long updateCrc32(long crc, int b) {
		long c = crc;

		for (int i = 0x80; i > 0; i >>= 1) {
			boolean bit = (c & CRC_MSB_MASK) != 0;
			boolean c_bit = (b & i) != 0;

			// The data byte is not XORed into the register up front; instead each bit, taken from
			// 0x80 down, is compared with bit 31, and a mismatch means the bit shifted out would
			// be 1.
			if (bit != c_bit) {
				// Bits pushed above bit 31 by this shift are never tested, since only bit 31 is
				// checked, and the return masks them away.
				c = (c << 1) ^ polynomial;
			}
			else {
				c = c << 1;
			}
		}

		return c & 0xFFFFFFFFL;
	}


	@Override
	public int getHashSize() {
		return CRC32_HASH_SIZE;
	}
}
