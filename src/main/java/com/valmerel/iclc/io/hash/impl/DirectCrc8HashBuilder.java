/*
 * Computes an 8-bit CRC with caller-chosen polynomial and start value over byte sources taken in
 * order as one stream, returning it as a single byte. The reversed flag, fixed in the constructor,
 * mirrors polynomial and start value and selects updateCrc8Rev, which shifts right, instead of
 * updateCrc8, which shifts left. Both create overloads run each byte through the chosen routine,
 * carrying the register across chunks.
 */
package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Calculate and encode CRC8 as per specified implementation. This implementation allows to specify polynomial and
 * initial value. Additionally, reverse calculation is supported.
 * 
 */
public class DirectCrc8HashBuilder extends AbstractHashBuilder implements IHashBuilder {
	private final static int	CRC8_HASH_SIZE	= 1;

	private final static int	CRC_MSB_MASK	= 0x80;

	private final static int	CRC_LSB_MASK	= 0x01;

	private final boolean		reversed;

	private final int			initialValue;

	private final int			polynomial;


	public DirectCrc8HashBuilder(int polynomial, int initialValue, boolean reversed) throws IllegalArgumentException {
		// Both values must fit in 0 to 0xFF before they are mirrored.
		ArgUtils.assertUInt8(initialValue);
		ArgUtils.assertUInt8(polynomial);

		this.reversed = reversed;

		if (reversed) {
			// Integer.reverse puts bit 0 at bit 31; shifting down 24 and masking leaves the 8 bits
			// mirrored, so polynomial 0x07 becomes 0xE0.
			this.initialValue = (Integer.reverse(initialValue) >> 24) & 0xFF;
			this.polynomial = (Integer.reverse(polynomial) >> 24) & 0xFF;
		}
		else {
			this.initialValue = initialValue;
			this.polynomial = polynomial;
		}
	}


	@Override
	public byte[] create(byte[][] chunks) throws IllegalArgumentException {
		ArgUtils.assertNotNull(chunks);

		int crc = initialValue;

		for (int i = 0; i < chunks.length; i++) {
			byte[] chunk = chunks[i];
			ArgUtils.assertNotNull(chunk);

			for (int j = 0, len = chunk.length; j < len; j++) {
				if (reversed) {
					crc = updateCrc8Rev(crc, chunk[j]);
				}
				else {
					crc = updateCrc8(crc, chunk[j]);
				}
			}
		}

		// A single byte needs no byte-order choice; with no input bytes the start value itself is
		// returned.
		return new byte[]{ (byte) crc };
	}


	@Override
	public byte[] create(IBytes[] sources) throws IllegalArgumentException {
		ArgUtils.assertNotNull(sources);

		int crc = initialValue;

		for (int i = 0; i < sources.length; i++) {
			IBytes source = sources[i];
			ArgUtils.assertNotNull(source);

			for (int j = 0; j < source.length(); j++) {
				if (reversed) {
					crc = updateCrc8Rev(crc, source.get(j));
				}
				else {
					crc = updateCrc8(crc, source.get(j));
				}
			}
		}

		return new byte[]{ (byte) crc };
	}


	/**
	 * <p>
	 * Calculate CRC8 hash.
	 * </p>
	 * 
	 * @param crc
	 * @param b
	 * @return
	 */
	private int updateCrc8(int crc, int b) {
		int c = crc;

		c = c ^ (b & 0xFF);

		for (int i = 0; i < 8; i++) {
			if ((c & CRC_MSB_MASK) != 0) {
				// The left shift can set bit 8 and above; those bits are never tested, since only
				// 0x80 is checked, and the return masks them off.
				c = (c << 1) ^ polynomial;
			}
			else {
				c = c << 1;
			}
		}

		return c & 0xFF;
	}


	/**
	 * <p>
	 * Calculate CRC8 hash. This method supports reverted calculations.
	 * </p>
	 * 
	 * @param crc
	 * @param b
	 * @return
	 */
	private int updateCrc8Rev(int crc, int b) {
		int c = crc;

		c = c ^ (b & 0xFF);

		for (int i = 0; i < 8; i++) {
			if ((c & CRC_LSB_MASK) != 0) {
				c = (c >>> 1) ^ polynomial;
			}
			else {
				c = c >>> 1;
			}
		}

		return c & 0xFF;
	}


	@Override
	public int getHashSize() {
		return CRC8_HASH_SIZE;
	}
}
