package com.valmerel.io.csl.core.common;

import com.valmerel.iclc.utils.lang.EByteOrder;

/**
 * Constants shared by the CSL codecs.
 */
public final class CslCodecConstants {

	/**
	 * Byte order of every multi-byte value in CSL frames, requests and error codes.
	 */
	public static final EByteOrder DEFAULT_BYTE_ORDER = EByteOrder.LITTLE_ENDIAN;

	private CslCodecConstants() {
	}
}
