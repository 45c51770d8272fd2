/*
 * Computes the reflected CRC-32 with fixed polynomial 0xEDB88320 and start value 0xFFFFFFFF over
 * byte sources taken in order as one stream, and returns four encoded bytes. Each create overload
 * carries the register across chunks through doCalcCrc32Posix, which runs updateCrc32PosixRev on
 * each byte, then passes the result to CrcHashBuilderUtils.encodeCrc32 with the byte-order flag;
 * no final XOR is applied in this class.
 */
package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * <p>
 * Calculate and encode CRC32 as per POSIX/IEEE 802.3 specification.
 * </p>
 * <p>
 * <i>Reverse calculation is performed.</i>
 * </p>
 * 
 */
public class DirectCrc32PosixRevHashBuilder extends AbstractHashBuilder implements IHashBuilder {
	private final static int	CRC32_HASH_SIZE		= 4;

	private final static long	CRC32_REVERSED_POLY	= 0xEDB88320L;

	private final static long	INITIAL_VALUE		= 0xFFFFFFFFL;

	private final boolean		encodeCrcAsLittleEndian;


	public DirectCrc32PosixRevHashBuilder(boolean encodeCrcAsLittleEndian) {
		this.encodeCrcAsLittleEndian = encodeCrcAsLittleEndian;
	}


	@Override
	public byte[] create(byte[][] chunks) throws IllegalArgumentException {
		ArgUtils.assertNotNull(chunks);

		// With no chunks, or only empty ones, the register stays 0xFFFFFFFF and that value is
		// encoded.
		long r = INITIAL_VALUE;

		for (int i = 0; i < chunks.length; i++) {
			byte[] chunk = chunks[i];
			ArgUtils.assertNotNull(chunk);

			r = doCalcCrc32Posix(r, chunk);
		}

		return CrcHashBuilderUtils.encodeCrc32(r, encodeCrcAsLittleEndian);
	}


	private long doCalcCrc32Posix(long r, byte[] data) {
		if (data.length == 0) {
			return r;
		}

		for (int i = 0, len = data.length; i < len; i++) {
			r = updateCrc32PosixRev(r, data[i]);
		}

		return r & 0xFFFFFFFFL;
	}


	@Override
	public byte[] create(IBytes[] sources) throws IllegalArgumentException {
		ArgUtils.assertNotNull(sources);

		long r = INITIAL_VALUE;

		for (int i = 0; i < sources.length; i++) {
			IBytes source = sources[i];
			ArgUtils.assertNotNull(source);

			r = doCalcCrc32Posix(r, source);
		}

		return CrcHashBuilderUtils.encodeCrc32(r, encodeCrcAsLittleEndian);
	}


	private long doCalcCrc32Posix(long r, IBytes data) {
		if (data.length() == 0) {
			return r;
		}

		for (int i = 0; i < data.length(); i++) {
			r = updateCrc32PosixRev(r, data.get(i));
		}

		return r & 0xFFFFFFFFL;
	}


	/**
	 * Feeds one byte into the reflected CRC32, least significant bit first.
	 */
	private long updateCrc32PosixRev(long r, int b) {
		// Masking the byte keeps a negative value, widened to int, from setting high register
		// bits.
		long c = (r ^ (b & 0xff)) & 0xFFFFFFFFL;

		for (int i = 0; i < 8; i++) {
			// A 1 in the lowest bit means the reflected polynomial is applied after the shift;
			// eight passes consume the whole byte.
			if ((c & 0x01) != 0) {
				c = CRC32_REVERSED_POLY ^ (c >>> 1);
			}
			else {
				c = c >>> 1;
			}
		}

		return c;
	}


	@Override
	public int getHashSize() {
		return CRC32_HASH_SIZE;
	}

}
