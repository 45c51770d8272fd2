/*
 * Converts non-negative ints to and from packed BCD with a fixed digit count: two decimal digits
 * per byte, high nibble first. When the count is odd, the last byte's low nibble holds a padding
 * value instead of a digit. encode splits the value into digitsCount decimal digits with leading
 * zeros, then packs them through the even or odd helper. decode picks the helper by digit parity,
 * sums digits in a long, and rejects bad nibbles, a wrong padding nibble or values above
 * Integer.MAX_VALUE.
 */
package com.valmerel.iclc.io.codec.bcd;

import com.valmerel.iclc.io.codec.IFixedSizeDataCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.exception.OutputTooLargeException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

public class BcdIntCodec implements IFixedSizeDataCodec<Integer>
{
	public static final int DIGITS_PER_BYTE = 2;

	public static final int DIGIT_MIN = 0;
	public static final int DIGIT_MAX = 9;

	private final byte paddingValue;
	private final int digitsCount;

	/**
	 * Creates a new instance for specified count of digits, using 1010 as a padding
	 * value
	 * 
	 * @param digitsCount the count of digits to be encoded/decoded by this decoder
	 * @throws IllegalArgumentException
	 */
	public BcdIntCodec(int digitsCount) throws IllegalArgumentException
	{
		// The default padding is 10, binary 1010.
		this(digitsCount, (byte) 10);
	}

	/**
	 * Creates a new instance for specified count of digits, using paddingValue as a
	 * padding value
	 * 
	 * @param digitsCount  the count of digits to be encoded/decoded by this decoder
	 * @param paddingValue the value, used for padding
	 * @throws IllegalArgumentException
	 */
	public BcdIntCodec(int digitsCount, byte paddingValue) throws IllegalArgumentException
	{
		// Padding is kept within 10..15, so a padding nibble can never be read as a digit 0..9.
		ArgUtils.assertInRange(paddingValue, (byte) 10, (byte) 15);
		ArgUtils.assertUIntNotZero(digitsCount);

		this.digitsCount = digitsCount;
		this.paddingValue = paddingValue;
	}

	public byte getPaddingValue()
	{
		return paddingValue;
	}

	public int getDigitsCount()
	{
		return digitsCount;
	}

	@Override
	public int getEncodedSize()
	{
		// This is ceiling division: 4 digits give 2 bytes, and 5 digits give (5 + 1) / 2 = 3
		// bytes.
		return (digitsCount % DIGITS_PER_BYTE == 0) ? digitsCount / DIGITS_PER_BYTE
				: (digitsCount + DIGITS_PER_BYTE - 1) / DIGITS_PER_BYTE;
	}

	@Override
	public Integer decode(IBytes inData) throws IllegalArgumentException, CodecException
	{
		ArgUtils.assertNotNull(inData);

		return decode(inData.toArray());
	}

	@Override
	public Integer decode(byte[] inData) throws IllegalArgumentException, CodecException
	{
		ArgUtils.assertNotNull(inData);

		if (digitsCount % DIGITS_PER_BYTE == 0)
			return doDecodeEvenDigitsValue(inData);

		return doDecodeOddDigitsValue(inData);
	}

	protected Integer doDecodeEvenDigitsValue(byte[] inData)
			throws IncompleteInputDataException, InvalidInputException
	{
		int count = digitsCount / DIGITS_PER_BYTE;
		// Only the first count bytes are read, so trailing extra bytes are ignored.
		if (inData.length < count)
			throw new IncompleteInputDataException("too less data ", count, inData.length);

		long result = 0;
		int high;
		int low;

		for (int i = 0; i < count; i++) {
			high = (inData[i] >> 4) & 0xf;
			low = inData[i] & 0xf;
			if (high < DIGIT_MIN || high > DIGIT_MAX || low < DIGIT_MIN || low > DIGIT_MAX)
				throw new InvalidInputException("invalid data at index: " + i);

			// Each byte adds two decimal places; bytes 0x12, 0x34 give 12, then 12 * 100 + 34 =
			// 1234.
			result = result * 100 + high * 10 + low;
			// The long accumulator lets this check see a value past the int range before it is
			// narrowed.
			if (result > Integer.MAX_VALUE)
				throw new InvalidInputException("value out of int range at index: " + i);
		}

		return (int) result;
	}

	protected Integer doDecodeOddDigitsValue(byte[] inData)
			throws IncompleteInputDataException, InvalidInputException
	{
		int count = (digitsCount + DIGITS_PER_BYTE - 1) / DIGITS_PER_BYTE;
		if (inData.length < count)
			throw new IncompleteInputDataException("too less data ", count, inData.length);

		int high;
		int low;
		long result = 0;

		for (int i = 0; i < count - 1; i++) {
			high = (inData[i] >> 4) & 0xf;
			low = inData[i] & 0xf;
			result = result * 100 + high * 10 + low;
			if (result > Integer.MAX_VALUE)
				throw new InvalidInputException("value out of int range at index: " + i);

			if (high < DIGIT_MIN || high > DIGIT_MAX || low < DIGIT_MIN || low > DIGIT_MAX)
				throw new InvalidInputException("invalid data at index: " + i);
		}

		// The last byte carries the final digit in its high nibble and padding in its low nibble;
		// with pad 10, 12345 is 0x12 0x34 0x5A.
		high = (inData[count - 1] >> 4) & 0xf;

		if (high < DIGIT_MIN || high > DIGIT_MAX)
			throw new InvalidInputException("invalid data at index: " + (count - 1));

		low = inData[count - 1] & 0xf;

		if (low != paddingValue)
			throw new InvalidInputException("padding value mismatch");

		// Appending the final digit gives, for example, 1234 * 10 + 5 = 12345.
		long value = result * 10 + high;
		if (value > Integer.MAX_VALUE)
			throw new InvalidInputException("value out of int range at index: " + (count - 1));

		return (int) value;
	}

	@Override
	public byte[] encode(Integer inObject) throws IllegalArgumentException, CodecException
	{
		ArgUtils.assertNotNull(inObject);

		if (inObject < 0)
			throw new InvalidInputException("negative value not permitted");

		// Digits fill from the least significant end and untouched positions stay zero, so 42 with
		// 4 digits becomes 0, 0, 4, 2.
		byte[] digits = new byte[digitsCount];
		int v = inObject;

		for (int i = digitsCount - 1; i >= 0; i--) {
			digits[i] = (byte) (v % 10);
			v /= 10;
		}

		// A leftover v means the value needs more than digitsCount digits; 123 with 2 digits
		// leaves v = 1.
		if (v > 0)
			throw new OutputTooLargeException();

		if (digitsCount % DIGITS_PER_BYTE == 0)
			return doEncodeEvenDigitsValue(digits);

		return doEncodeOddDigitsValue(digits);
	}

	protected byte[] doEncodeEvenDigitsValue(byte[] v)
	{
		int count = digitsCount / DIGITS_PER_BYTE;
		byte[] result = new byte[count];

		for (int i = 0; i < count; i++) {
			int idx = i * DIGITS_PER_BYTE;
			// Both digits are 0..9, so the shifted high nibble and the low nibble never overlap.
			result[i] = (byte) ((v[idx] << 4) | v[idx + 1]);
		}

		return result;
	}

	protected byte[] doEncodeOddDigitsValue(byte[] v)
	{
		int count = (digitsCount + DIGITS_PER_BYTE - 1) / DIGITS_PER_BYTE;

		byte[] result = new byte[count];

		for (int i = 0; i < count; i++) {
			int idx = i * DIGITS_PER_BYTE;
			// Only the last byte has idx + 1 equal to digitsCount, so only it takes the padding
			// nibble.
			result[i] = (byte) ((v[idx] << 4) | ((idx + 1 < v.length) ? v[idx + 1] : paddingValue));
		}

		return result;
	}
}
