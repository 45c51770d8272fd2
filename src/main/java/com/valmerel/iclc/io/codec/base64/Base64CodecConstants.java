package com.valmerel.iclc.io.codec.base64;

import java.util.Arrays;

/**
 * The Base64 alphabet (RFC 4648) and its decoding table.
 */
public final class Base64CodecConstants {

	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private static final char PADDING_CHAR = '=';

	/**
	 * Table value of the padding character.
	 */
	private static final byte PADDING_VALUE = -1;

	/**
	 * Table value of characters that are skipped: line breaks and every other character outside
	 * the alphabet.
	 */
	private static final byte SKIPPED_VALUE = -128;

	/**
	 * @return a new table of 256 entries, indexed by character code: 0..63 for the alphabet,
	 *         {@link #PADDING_VALUE} for '=' and {@link #SKIPPED_VALUE} for all others
	 */
	public static byte[] getDecodingTable() {
		final byte[] table = new byte[256];
		Arrays.fill(table, SKIPPED_VALUE);
		for (int i = 0; i < ALPHABET.length(); i++) {
			table[ALPHABET.charAt(i)] = (byte) i;
		}
		table[PADDING_CHAR] = PADDING_VALUE;
		return table;
	}

	private Base64CodecConstants() {
		// constants
	}
}
