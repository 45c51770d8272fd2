/*
 * Computes a CRC-16/CCITT checksum over byte sources taken in order as one continuous stream, and
 * returns it as two encoded bytes. The constructor fixes the start value and chooses between a
 * most-significant-bit-first update and a bit-reflected one. Each create overload carries the
 * register from chunk to chunk through the matching doCalcCrc16Ccitt, then hands the 16-bit result
 * to CrcHashBuilderUtils.encodeCrc16 with the byte-order flag.
 */
package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

public class DirectCrc16CcittHashBuilder extends AbstractHashBuilder implements IHashBuilder {
	private final static int	CRC16_HASH_SIZE	= 2;

	private final int			initialValue;

	private final boolean		encodeCrcAsLittleEndian;

	private final boolean		reverse;


	public DirectCrc16CcittHashBuilder(int initialValue, boolean reverse, boolean encodeCrcAsLittleEndian) throws IllegalArgumentException {
		ArgUtils.assertUInt16(initialValue);

		if (reverse) {
			// Integer.reverse moves bit 0 to bit 31, so shifting down 16 leaves the 16 bits
			// mirrored: 0x0001 becomes 0x8000, while 0xFFFF stays 0xFFFF; the mask clears the sign
			// bits the arithmetic shift brings in.
			this.initialValue = (Integer.reverse(initialValue) >> 16) & 0xFFFF;
		}
		else {
			this.initialValue = initialValue;
		}

		this.encodeCrcAsLittleEndian = encodeCrcAsLittleEndian;
		this.reverse = reverse;
	}


	@Override
	public byte[] create(byte[][] chunks) throws IllegalArgumentException {
		ArgUtils.assertNotNull(chunks);

		// The register carries over between chunks, so splitting the input into chunks gives the
		// same result as one array.
		int newValue = initialValue;

		for (int i = 0; i < chunks.length; i++) {
			byte[] chunk = chunks[i];
			ArgUtils.assertNotNull(chunk);

			newValue = doCalcCrc16Ccitt(newValue, chunk);
		}

		return CrcHashBuilderUtils.encodeCrc16(newValue, encodeCrcAsLittleEndian);
	}


	private int doCalcCrc16Ccitt(int initialValue, byte[] data) {
		if (data.length == 0) {
			return initialValue;
		}

		int crc = initialValue;

		if (reverse) {
			for (int i = 0, len = data.length; i < len; i++) {
				crc = updateCrc16CcittReversed(crc, data[i]);
			}
		}
		else {
			for (int i = 0, len = data.length; i < len; i++) {
				crc = updateCrc16Ccitt(crc, data[i]);
			}
		}

		return crc & 0xFFFF;
	}


	@Override
	public byte[] create(IBytes[] sources) throws IllegalArgumentException {
		ArgUtils.assertNotNull(sources);

		int newValue = initialValue;

		for (int i = 0; i < sources.length; i++) {
			IBytes source = sources[i];
			ArgUtils.assertNotNull(source);

			newValue = doCalcCrc16Ccitt(newValue, source);
		}

		return CrcHashBuilderUtils.encodeCrc16(newValue, encodeCrcAsLittleEndian);
	}


	private int doCalcCrc16Ccitt(int initialValue, IBytes data) {
		if (data.length() == 0) {
			return initialValue;
		}

		int crc = initialValue;

		if (reverse) {
			for (int i = 0; i < data.length(); i++) {
				crc = updateCrc16CcittReversed(crc, data.get(i));
			}
		}
		else {
			for (int i = 0; i < data.length(); i++) {
				crc = updateCrc16Ccitt(crc, data.get(i));
			}
		}

		return crc & 0xFFFF;
	}


	/**
	 * Feeds one byte into the CRC-16/CCITT, most significant bit first.
	 */
	private int updateCrc16Ccitt(int crc, int b) {
		// Masking after the XOR drops the sign extension a negative byte carries when widened to
		// int.
		b = (b ^ (crc >>> 8)) & 0xFF;
		b = b ^ (b >>> 4);
		// The shifts by 12 and 5 plus the plain b fold in the taps of polynomial 0x1021; crc << 8
		// can run past bit 15, which the return masks off.
		crc = ((crc << 8) ^ (b << 12) ^ (b << 5) ^ b);

		return crc & 0xFFFF;
	}


	/**
	 * Feeds one byte into the bit-reflected CRC-16/CCITT, least significant bit first.
	 */
	private int updateCrc16CcittReversed(int crc, int b) {
		b = (b ^ crc) & 0xFF;
		b = (b ^ (b << 4)) & 0xFF;
		// With b below 0x100 the largest terms are b << 8 up to 0xFF00 and b << 3 up to 0x7F8, so
		// the result stays within 16 bits without a further mask.
		crc = (b << 8) ^ (b << 3) ^ (b >> 4) ^ ((crc >> 8) & 0xFF);

		return crc;
	}


	@Override
	public int getHashSize() {
		return CRC16_HASH_SIZE;
	}
}
