package com.valmerel.iclc.io.codec.base64.impl;

import com.valmerel.iclc.io.codec.base64.Base64CodecConstants;
import com.valmerel.iclc.io.codec.base64.IBase64Decoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Arrays;

/**
 * Decodes Base64 text given as several lines into bytes. Characters the decoding table marks as
 * line breaks are skipped, and the total count of the other characters must be a multiple of four.
 */
public class DefaultBase64Decoder implements IBase64Decoder
{
	private final byte[] decodingTable = Base64CodecConstants.getDecodingTable();

	/**
	 * 
	 * @see IBase64Decoder#decode(String[])
	 */
	@Override
	public byte[] decode(String[] lines) throws IllegalArgumentException, CodecException
	{
		byte[] result;
		int chOrd;

		ArgUtils.assertNotNull(lines);

		if (lines.length == 0)
			return new byte[0];

		int inputLength = countChars(lines);
		byte[] currentGroupChars = new byte[4];
		boolean paddingFlag = false;
		int currentGroupChIdx = 0;
		int currentGroupPadValue = 0;
		int rIdx = 0;

		// This is an upper bound, because line-break characters are counted too; for example, 10
		// characters give 10 / 4 * 3 = 6 bytes. The array is trimmed at the end.
		int decodedLength = inputLength / 4 * 3;

		result = new byte[decodedLength];

		for (String s : lines) {
			for (int sIdx = 0; sIdx < s.length(); sIdx++) {
				chOrd = base64CharToValue(s.charAt(sIdx));
				// -128 marks a line break character, -1 marks the padding character
				if (chOrd != -128) {
					if (chOrd == -1) {
						// Padding may only start at the third or fourth position of a group, which
						// leaves at least two data characters (one byte).
						if (currentGroupChIdx < 2)
							throw new InvalidInputException("unexpected padding: " + s);
						else
							paddingFlag = true;
					}

					// paddingFlag is never cleared. Any group after a padded one therefore has no
					// data characters and is rejected as invalid padding.
					if (paddingFlag) {
						currentGroupChars[currentGroupChIdx] = 0;
					} else {
						currentGroupChars[currentGroupChIdx] = (byte) chOrd;
						// This counts data characters, not padding characters.
						++currentGroupPadValue;
					}
					++currentGroupChIdx;

					if (currentGroupChIdx >= 4) {
						rIdx = doDecodeBase64Group(currentGroupChars, currentGroupPadValue, result, rIdx);
						currentGroupChIdx = 0;
						currentGroupPadValue = 0;
					}
				}
			}
		}

		// Leftover characters that do not fill a group of four are rejected.
		if (currentGroupChIdx != 0)
			throw new IncompleteInputException();

		if (rIdx != result.length)
			result = Arrays.copyOf(result, rIdx);

		return result;
	}

	/**
	 * padCount is the number of data characters in the group. Two, three or four data characters
	 * give one, two or three bytes.
	 */
	private int doDecodeBase64Group(byte[] sourceGroup4bytes, int padCount, byte[] result, int idx)
			throws InvalidInputException
	{
		int count;

		switch (padCount) {
		case 2:
			count = 1;
			break;

		case 3:
			count = 2;
			break;

		case 4:
			count = 3;
			break;

		default:
			throw new InvalidInputException("invalid padding");
		}

		int lastReservedIdx = idx + count;

		if (lastReservedIdx > result.length)
			throw new InvalidInputException();

		// The cases fall through on purpose, so three bytes also fill the second and first output
		// bytes. The casts keep the low 8 bits of each shifted value.
		switch (count) {
		case 3:
			result[idx + 2] = (byte) ((sourceGroup4bytes[2] << 6) | sourceGroup4bytes[3]);
		case 2:
			result[idx + 1] = (byte) ((sourceGroup4bytes[1] << 4) | (sourceGroup4bytes[2] >>> 2));
		case 1:
			result[idx] = (byte) ((sourceGroup4bytes[0] << 2) | (sourceGroup4bytes[1] >>> 4));
			break;
		}

		return lastReservedIdx;
	}

	private byte base64CharToValue(char ch)
	{
		// Masking with 0xff keeps the index within 0..255.
		return decodingTable[ch & 0xff];
	}

	private int countChars(String[] lines) throws InvalidInputException
	{
		int result = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == null)
				throw new InvalidInputException("'null' value at index: " + i);

			result += lines[i].length();
		}

		return result;
	}

}
