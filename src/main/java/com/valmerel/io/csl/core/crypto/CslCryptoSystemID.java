/*
 * Identifier for a crypto system, limited to the unsigned 16-bit range. It comes with predefined
 * constants, and instances are ordered by numeric value.
 */
package com.valmerel.io.csl.core.crypto;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public class CslCryptoSystemID //
		extends AbstractSimplePojo //
		implements Comparable<CslCryptoSystemID>
{

	public static final int MIN_VALUE = 0x0000;

	public static final int MAX_VALUE = 0xFFFF;

	// resides at "0x7FFF" (32767)
	public static final CslCryptoSystemID BASE = new CslCryptoSystemID(MAX_VALUE >> 1);

	public static final CslCryptoSystemID UNENCYRPTED = new CslCryptoSystemID(0);

	public static final CslCryptoSystemID AES128 = new CslCryptoSystemID(16);

	public static final CslCryptoSystemID AES128_ECDH224R1_KD56C = new CslCryptoSystemID(17);

	private final int value;

	public CslCryptoSystemID(final int value) //
			throws IllegalArgumentException
	{
		// The valid range is 0..65535 (0x0000..0xFFFF). For example, 65536 or -1 throws
		// IllegalArgumentException.
		ArgUtils.assertInRange(value, MIN_VALUE, MAX_VALUE);

		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}

	@Override
	public int compareTo(final CslCryptoSystemID o)
	{
		// A null argument sorts below every id instead of throwing.
		if (null == o) return 1;
		if (this.value == o.value) return 0;
		return this.value > o.value ? 1 : -1;
	}
}
