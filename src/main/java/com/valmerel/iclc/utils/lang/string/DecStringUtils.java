package com.valmerel.iclc.utils.lang.string;

import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Decimal text of numbers.
 */
public final class DecStringUtils {

	/**
	 * Decimal digits of value, padded on the left with '0' to minDigits; a longer value is kept
	 * whole. For example 7 with 3 gives "007" and 1234 with 3 gives "1234".
	 *
	 * @throws IllegalArgumentException if value or minDigits is negative
	 */
	public static String uintToString(final long value, final int minDigits) throws IllegalArgumentException {
		ArgUtils.assertUInt(value);
		ArgUtils.assertUInt(minDigits);

		final String digits = Long.toString(value);
		if (digits.length() >= minDigits) {
			return digits;
		}

		final StringBuilder sb = new StringBuilder(minDigits);
		for (int i = digits.length(); i < minDigits; i++) {
			sb.append('0');
		}
		return sb.append(digits).toString();
	}

	private DecStringUtils() {
		// utility class
	}
}
