package com.valmerel.iclc.io.codec.bcd;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Packed BCD codec for digit strings of any length. With an odd length, the low nibble of the last
 * byte holds the padding value, which decoding drops again.
 */
public class BcdStringCodec implements ISimpleDataCodec<String>
{
	public static final int DIGITS_PER_BYTE = 2;

	private final byte defaultPadValue;

	/**
	 * Creates a new instance with default padding value, 1010
	 */
	public BcdStringCodec()
	{
		this((byte) 10);
	}

	/**
	 * Creates a new instance with padding value
	 * 
	 * @param pad Padding value is to be used instead of a digit AFTER the last
	 *            digit, if the number of digits is odd. If any digit at any
	 *            position is greater then 9 and this digit is not a padding
	 *            value, the exception is thrown
	 * @throws IllegalArgumentException
	 */
	public BcdStringCodec(byte pad) throws IllegalArgumentException
	{
		ArgUtils.assertInRange(pad, (byte) 10, (byte) 15);

		defaultPadValue = pad;
	}

	/**
	 * Gets a padding value used by this BcdStringCodec instance
	 * 
	 * @return the default padding value
	 */
	public byte getDefaultPadValue()
	{
		return defaultPadValue;
	}

	/**
	 * Encodes a sequence of digits in String into a byte array using BCD encoding
	 * algorithm, using default padding value
	 * 
	 * @param inData the String represented as the sequence of the digits
	 * @see ISimpleDataCodec#encode(Object)
	 */
	@Override
	public byte[] encode(String inData) throws IllegalArgumentException, CodecException
	{
		return encode(inData, defaultPadValue);
	}

	/**
	 * Encodes a sequence of digits in String into a byte array using BCD encoding
	 * algorithm
	 * 
	 * @param inData    the String represented as the sequence of the digits
	 * @param padValue  use this value instead of a digit AFTER the last digit, if
	 *                  the number of digits is odd. If any digit at any position is
	 *                  greater then 9 and this digit is not a padding value, the
	 *                  exception is thrown
	 * @see ISimpleDataCodec#encode(Object)
	 */
	public byte[] encode(String inData, byte padValue) throws IllegalArgumentException, CodecException
	{
		ArgUtils.assertNotNull(inData);
		ArgUtils.assertInRange(padValue, (byte) 10, (byte) 15);

		if (inData.length() == 0)
			return new byte[0];

		// Rounds the length up to even; for example, "12345" gives len 6 and 3 bytes: 0x12 0x34
		// 0x5A.
		int len = (inData.length() % 2) + inData.length();
		byte h;
		byte l;
		byte[] result = new byte[len / 2];
		int ch;

		for (int i = 0; i < inData.length(); i += 2) {
			ch = inData.charAt(i);

			if (ch < '0' || ch > '9')
				throw new InvalidInputException("unexpected character: " + (char) ch);

			h = (byte) (ch - '0');

			if (i + 1 < inData.length()) {
				ch = inData.charAt(i + 1);

				if (ch < '0' || ch > '9')
					throw new InvalidInputException("unexpected character: " + (char) ch);

				l = (byte) (ch - '0');
			} else
				l = padValue;

			result[i / 2] = (byte) ((h << 4) | l);
		}

		return result;
	}

	@Override
	public String decode(IBytes inData) throws IllegalArgumentException, CodecException
	{
		ArgUtils.assertNotNull(inData);

		return decode(inData.toArray());
	}

	public String decode(IBytes inData, byte padValue) throws IllegalArgumentException, CodecException
	{
		ArgUtils.assertNotNull(inData);

		return decode(inData.toArray(), padValue);
	}

	@Override
	public String decode(byte[] inData) throws IllegalArgumentException, CodecException
	{
		return decode(inData, defaultPadValue);
	}

	public String decode(byte[] inData, byte padValue) throws IllegalArgumentException, CodecException
	{
		ArgUtils.assertNotNull(inData);
		ArgUtils.assertInRange(padValue, (byte) 10, (byte) 15);

		if (inData.length == 0)
			return "";

		// Capacity for two digits per byte, which is the largest possible output.
		StringBuilder sb = new StringBuilder(inData.length * DIGITS_PER_BYTE);
		byte h;
		byte l;

		for (int i = 0; i < inData.length; i++) {
			h = (byte) ((inData[i] >> 4) & 0xf);
			l = (byte) (inData[i] & 0xf);

			// The high nibble must always be a digit, even in the last byte.
			if (h > 9)
				throw new InvalidInputException("unexpected value: " + h + "at position: " + i);

			sb.append((char) (h + '0'));

			if (l > 9) {
				// A nibble above 9 is allowed only as the low nibble of the last byte, and only if
				// it equals padValue. It is then skipped, so odd-length strings round-trip.
				if (i != inData.length - 1 || l != padValue)
					throw new InvalidInputException("unexpected value: " + l + "at position: " + i);
			} else
				sb.append((char) (l + '0'));
		}

		return sb.toString();
	}
	
	public boolean isValidBcd(IBytes inData) throws IllegalArgumentException
	{
		return isValidBcd(inData, defaultPadValue);
	}

	public boolean isValidBcd(byte[] inData) throws IllegalArgumentException
	{
		return isValidBcd(inData, defaultPadValue);
	}

	public boolean isValidBcd(IBytes inData, byte padValue) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(inData);

		return isValidBcd(inData.toArray(), padValue);
	}

	/**
	 * Applies the same rules as decode, returning false instead of throwing. An empty array is
	 * valid.
	 */
	public boolean isValidBcd(byte[] inData, byte padValue) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(inData);
		ArgUtils.assertInRange(padValue, (byte) 10, (byte) 15);

		byte h;
		byte l;

		for (int i = 0; i < inData.length; i++) {
			h = (byte) ((inData[i] >> 4) & 0xf);
			l = (byte) (inData[i] & 0xf);

			if (h > 9 || (l > 9 && (i != inData.length - 1 || l != padValue)))
				return false;
		}

		return true;
	}
	
	public boolean isValidBcdWithoutPadding(IBytes inData) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(inData);

		return isValidBcdWithoutPadding(inData.toArray());
	}

	/**
	 * Every nibble must be 0..9, so any padding nibble makes the data invalid.
	 */
	public boolean isValidBcdWithoutPadding(byte[] inData) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(inData);

		byte h;
		byte l;

		for (int i = 0; i < inData.length; i++) {
			h = (byte) ((inData[i] >> 4) & 0xf);
			l = (byte) (inData[i] & 0xf);

			if (h > 9 || l > 9)
				return false;
		}

		return true;
	}
}
