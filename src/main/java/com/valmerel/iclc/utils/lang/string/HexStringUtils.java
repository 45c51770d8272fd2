package com.valmerel.iclc.utils.lang.string;

import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Conversions between unsigned byte values and hexadecimal text. Digits are written in upper case
 * and read in either case.
 */
public final class HexStringUtils {

	/**
	 * Prefix of the non-simple single value forms, e.g. "0x1F".
	 */
	private static final String HEX_PREFIX = "0x";

	/**
	 * Separator between bytes in the default array form, e.g. "F0 03 45".
	 */
	private static final String DEFAULT_BYTE_SEPARATOR = " ";

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Two hex digits of the low 8 bits, without prefix; a sign-extended byte such as -1 gives "FF".
	 */
	public static String uint8ToSimpleHexString(final int value) {
		return new String(new char[] { HEX_DIGITS[(value >> 4) & 0x0F], HEX_DIGITS[value & 0x0F] });
	}

	/**
	 * "0x" and two hex digits of the low 8 bits, e.g. 0x0A.
	 */
	public static String uint8ToHexString(final int value) {
		return HEX_PREFIX + uint8ToSimpleHexString(value);
	}

	/**
	 * "0x" and four hex digits of the low 16 bits, e.g. 0x004C.
	 */
	public static String uint16ToHexString(final int value) {
		return HEX_PREFIX + uint8ToSimpleHexString(value >> 8) + uint8ToSimpleHexString(value);
	}

	/**
	 * All bytes, separated by a space, e.g. "F0 03 45". A null array gives "null".
	 */
	public static String ubyteArrToHexString(final byte[] arr) {
		if (arr == null) {
			return "null";
		}
		return ubyteArrToHexString(arr, 0, arr.length);
	}

	/**
	 * length bytes from offset, separated by a space. A null array gives "null".
	 */
	public static String ubyteArrToHexString(final byte[] arr, final int offset, final int length) {
		return ubyteArrToHexString(arr, offset, length, "", "", "", DEFAULT_BYTE_SEPARATOR);
	}

	/**
	 * length bytes from offset: prefix, then each byte as bytePrefix, two hex digits and byteSuffix,
	 * separator between bytes, then suffix. For example {0x0A, 0xFF} with "[", "]", "0x", "", ","
	 * gives "[0x0A,0xFF]". A null array gives "null".
	 */
	public static String ubyteArrToHexString(final byte[] arr, final int offset, final int length, final String prefix,
			final String suffix, final String bytePrefix, final String separator) throws IndexOutOfBoundsException {
		if (arr == null) {
			return "null";
		}
		ArgUtils.assertUInt(offset);
		ArgUtils.assertUInt(length);
		if (offset + length > arr.length) {
			throw new IndexOutOfBoundsException("offset: " + offset + ", length: " + length + ", size: " + arr.length);
		}

		final StringBuilder sb = new StringBuilder(prefix);
		for (int i = offset; i < offset + length; i++) {
			if (i > offset) {
				sb.append(separator);
			}
			sb.append(bytePrefix).append(uint8ToSimpleHexString(arr[i]));
		}
		sb.append(suffix);

		return sb.toString();
	}

	/**
	 * Reads pairs of hex digits, case-insensitive. One separator character (any non-hex character)
	 * may stand between two bytes, so "F003F0", "f0 03 f0" and "F0:03:F0" give the same bytes.
	 *
	 * @throws IllegalArgumentException if s is null or not of this form
	 */
	public static byte[] hexStringToByteArr(final String s) throws IllegalArgumentException {
		ArgUtils.assertNotNull(s);

		final byte[] buffer = new byte[(s.length() + 1) / 2];
		int count = 0;
		int i = 0;
		while (i < s.length()) {
			if (count > 0 && hexDigit(s.charAt(i)) < 0) {
				// one separator between two bytes
				i++;
			}
			if (i + 2 > s.length()) {
				throw new IllegalArgumentException("invalid hex string: " + s);
			}
			final int high = hexDigit(s.charAt(i));
			final int low = hexDigit(s.charAt(i + 1));
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("invalid hex string: " + s);
			}
			buffer[count++] = (byte) ((high << 4) | low);
			i += 2;
		}

		final byte[] result = new byte[count];
		System.arraycopy(buffer, 0, result, 0, count);
		return result;
	}

	/**
	 * As {@link #hexStringToByteArr(String)}, and the result must have exactly expectedLength bytes.
	 *
	 * @throws IllegalArgumentException if s is not valid or gives another number of bytes
	 */
	public static byte[] hexStringToByteArr(final String s, final int expectedLength) throws IllegalArgumentException {
		ArgUtils.assertUInt(expectedLength);

		final byte[] result = hexStringToByteArr(s);
		if (result.length != expectedLength) {
			throw new IllegalArgumentException("expected " + expectedLength + " bytes, got " + result.length + ": " + s);
		}
		return result;
	}

	private static int hexDigit(final char ch) {
		return Character.digit(ch, 16);
	}

	private HexStringUtils() {
		// utility class
	}
}
