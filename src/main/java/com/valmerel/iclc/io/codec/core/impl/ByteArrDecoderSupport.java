package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.nio.charset.Charset;

/**
 * Stateless helpers that decode one value at an absolute offset. Every reader checks the whole
 * field with assertDataAvailable before it reads a byte.
 */
public final class ByteArrDecoderSupport {

	/**
	 * The byte terminating a null-terminated string
	 */
	public final static byte CSTRING_TERMINATOR = 0x00;

	/**
	 * The mask for the most significant bit (Only useful for int16, int24,
	 * int32)
	 */
	public final static byte NEG_VALUE_MASK = (byte) 0x80;

	/**
	 * Used when the charset passed in is null, and by readString without a charset.
	 */
	public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

	/**
	 * Retrieves a bool at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @return the bool value.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static boolean readBool(IBytes iBytes, int offset) throws IndexOutOfBoundsException {

		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 1);

		// Any non-zero byte reads as true.
		return iBytes.get(offset) != 0x00;

	}

	/**
	 * Retrieves a byte at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @return the byte value.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static byte readByte(IBytes iBytes, int offset) throws IndexOutOfBoundsException {

		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 1);

		return iBytes.get(offset);

	}

	/**
	 * Retrieves a byte array at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param length - the length of the array to be retrieved.
	 * @return the byte array value.
	 * @throws IllegalArgumentException if {@code length} is less than zero.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static byte[] readByteArr(IBytes iBytes, int offset, int length) throws IllegalArgumentException, IndexOutOfBoundsException {

		ArgUtils.assertUInt(length);

		// A zero length returns before the bounds check, so an empty read accepts any offset, even
		// a negative one.
		if (length == 0x00)
			return new byte[0];

		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, length);

		return iBytes.toArray(offset, length);

	}

	/**
	 * Retrieves an int8 value at the given offset.
	 * 
	 * @param iBytes - a readonly data buffer.
	 * @param offset - the offset of the data buffer.
	 * @return the int8 value.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 * 
	 */
	public static int readInt8(IBytes iBytes, int offset) throws IndexOutOfBoundsException {

		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 1);

		// The byte is sign-extended, so 0x80..0xFF give -128..-1.
		return iBytes.get(offset);

	}

	/**
	 * Retrieves an int16 value at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param eByteOrder - the byte order (endianness)
	 * @return the int16 value.
	 * @throws IllegalArgumentException if {@code eByteOrder} is {@code null}.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static int readInt16(IBytes iBytes, int offset, EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		ArgUtils.assertNotNull(eByteOrder);
		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 2);

		int result;

		if (eByteOrder == EByteOrder.BIG_ENDIAN) {
			
			// The all-ones or all-zero prefix copies the sign bit of the most significant byte,
			// and the two shifts move it into the upper half of the int. For example, bytes
			// 0xFF,0x38 give 0xFFFFFF38 = -200.
			result = ((iBytes.get(offset) & ByteArrDecoderSupport.NEG_VALUE_MASK) != 0x00) ? 0xFFFF : 0x0000;

			for (int i = 0; i < 2; i++) {
				
				result = (result << 8) | (iBytes.get(offset + i) & 0xFF);
				
			}
			
		} else {
			
			// In little-endian order the most significant byte, which holds the sign bit, is the
			// last one, at offset + 1.
			result = ((iBytes.get(offset + 1) & ByteArrDecoderSupport.NEG_VALUE_MASK) != 0x00) ? 0xFFFF : 0x0000;

			for (int i = 0; i < 2; i++) {
				
				result = (result << 8) | (iBytes.get(offset + 1 - i) & 0xFF);
				
			}
			
		}

		return result;

	}

	/**
	 * Retrieves an int24 value at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param eByteOrder - the byte order (endianness)
	 * @return the int24 value.
	 * @throws IllegalArgumentException if {@code eByteOrder} is {@code null}.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static int readInt24(IBytes iBytes, int offset, EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		ArgUtils.assertNotNull(eByteOrder);
		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 3);

		int result;

		if (eByteOrder == EByteOrder.BIG_ENDIAN) {
			
			// After three shifts of 8 only the top byte of the prefix remains. For example, bytes
			// 0xFF,0xFF,0xFE give 0xFFFFFFFE = -2.
			result = ((iBytes.get(offset) & ByteArrDecoderSupport.NEG_VALUE_MASK) != 0x00) ? 0xFFFFFF : 0x000000;

			for (int i = 0; i < 3; i++) {
				
				result = (result << 8) | (iBytes.get(offset + i) & 0xFF);
				
			}
			
		} else {

			// In little-endian order the sign bit is in the byte at offset + 2.
			result = ((iBytes.get(offset + 2) & ByteArrDecoderSupport.NEG_VALUE_MASK) != 0x00) ? 0xFFFFFF : 0x000000;

			for (int i = 0; i < 3; i++) {
				
				result = (result << 8) | (iBytes.get(offset + 2 - i) & 0xFF);
				
			}
			
		}

		return result;

	}

	/**
	 * Retrieves an int32 value at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param eByteOrder - the byte order (endianness)
	 * @return the int32 value.
	 * @throws IllegalArgumentException if {@code eByteOrder} is {@code null}.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static long readInt32(IBytes iBytes, int offset, EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		ArgUtils.assertNotNull(eByteOrder);
		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 4);

		// The result is a long, and the 32-bit prefix fills its upper half, so negative values are
		// sign-extended to 64 bits. For example, bytes 0xFF,0xFF,0xFF,0xFE give -2.
		long result;

		if (eByteOrder == EByteOrder.BIG_ENDIAN) {
			result = ((iBytes.get(offset) & ByteArrDecoderSupport.NEG_VALUE_MASK) != 0x00) ? 0xFFFFFFFFL : 0x00000000L;

			for (int i = 0; i < 4; i++) {
				result = (result << 8) | (iBytes.get(offset + i) & 0xFF);
			}

		} else {
			// In little-endian order the sign bit is in the byte at offset + 3.
			result = ((iBytes.get(offset + 3) & ByteArrDecoderSupport.NEG_VALUE_MASK) != 0x00) ? 0xFFFFFFFFL : 0x00000000L;

			for (int i = 0; i < 4; i++) {
				result = (result << 8) | (iBytes.get(offset + 3 - i) & 0xFF);
			}

		}

		return result;

	}

	/**
	 * Retrieves an int64 value at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param eByteOrder - the byte order (endianness)
	 * @return the int64 value.
	 * @throws IllegalArgumentException if {@code eByteOrder} is {@code null}.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static long readInt64(IBytes iBytes, int offset, EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		ArgUtils.assertNotNull(eByteOrder);
		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 8);

		long result;

		if (eByteOrder == EByteOrder.BIG_ENDIAN) {
			// All 64 bits come from the data, so no prefix is needed; the top bit of the most
			// significant byte becomes the sign.
			result = 0;

			for (int i = 0; i < 8; i++) {
				// The 0xFF mask removes the sign extension from the cast, so only the 8 bits of
				// the byte are ORed in.
				result = (result << 8) | (((long) iBytes.get(offset + i)) & 0xFFl);
			}

		} else {

			result = 0;

			for (int i = 0; i < 8; i++) {
				result = (result << 8) | (((long) iBytes.get(offset + 7 - i)) & 0xFFl);
			}

		}

		return result;

	}

	/**
	 * Retrieves a UInt8 value at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @return the UInt8 value.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static int readUInt8(IBytes iBytes, int offset) throws IndexOutOfBoundsException {

		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 1);

		// The mask maps each byte to 0..255.
		return iBytes.get(offset) & 0xFF;
	}

	/**
	 * Retrieves a UInt16 value at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param eByteOrder - the byte order (endianness)
	 * @return the UInt16 value.
	 * @throws IllegalArgumentException if {@code eByteOrder} is {@code null}.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static int readUInt16(IBytes iBytes, int offset, EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		ArgUtils.assertNotNull(eByteOrder);
		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 2);

		int uint16;

		if (eByteOrder == EByteOrder.BIG_ENDIAN) {
			// There is no sign prefix, so the value stays within 0..65535. For example, 0x12,0x34
			// gives 4660 big-endian and 0x3412 = 13330 little-endian.
			uint16 = 0x0000;

			for (int i = 0; i < 2; i++) {
				uint16 = (uint16 << 8) | (iBytes.get(offset + i) & 0xFF);
			}

		} else {
			uint16 = 0x0000;

			for (int i = 0; i < 2; i++) {
				uint16 = (uint16 << 8) | (iBytes.get(offset + 1 - i) & 0xFF);
			}

		}

		return uint16;

	}

	/**
	 * Retrieves a UInt24 value at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param eByteOrder - the byte order (endianness)
	 * @return the UInt24 value.
	 * @throws IllegalArgumentException if {@code eByteOrder} is {@code null}.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static int readUInt24(IBytes iBytes, int offset, EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		ArgUtils.assertNotNull(eByteOrder);
		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 3);

		int uint;

		if (eByteOrder == EByteOrder.BIG_ENDIAN) {
			uint = 0x000000;

			for (int i = 0; i < 3; i++) {
				uint = (uint << 8) | (iBytes.get(offset + i) & 0xFF);
			}

		} else {

			uint = 0x000000;

			for (int i = 0; i < 3; i++) {
				uint = (uint << 8) | (iBytes.get(offset + 2 - i) & 0xFF);
			}

		}

		return uint;

	}

	/**
	 * Retrieves a UInt32 value at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param eByteOrder - the byte order (endianness)
	 * @return the UInt32 value.
	 * @throws IllegalArgumentException if {@code eByteOrder} is {@code null}.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static long readUInt32(IBytes iBytes, int offset, EByteOrder eByteOrder) throws IndexOutOfBoundsException {
		ArgUtils.assertNotNull(eByteOrder);
		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, 4);

		long uint;

		// A long is used because 0..4294967295 does not fit in an int.
		if (eByteOrder == EByteOrder.BIG_ENDIAN) {
			uint = 0x00000000;

			for (int i = 0; i < 4; i++) {
				uint = (uint << 8) | (iBytes.get(offset + i) & 0xFF);
			}

		} else {

			uint = 0x00000000;

			for (int i = 0; i < 4; i++) {
				uint = (uint << 8) | (iBytes.get(offset + 3 - i) & 0xFF);
			}

		}

		return uint;

	}

	/**
	 * Retrieves a string at the given offset using the default charset.
	 * 
	 * @param iBytes - a readonly data buffer.
	 * @param offset - the offset of the data buffer.
	 * @param i      - number of bytes to read.
	 * @return the string.
	 * @throws IllegalArgumentException if {@code i} is lesser than {@code 0}.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static String readString(IBytes iBytes, int offset, int i) throws IndexOutOfBoundsException {

		return ByteArrDecoderSupport.readString(iBytes, offset, i, ByteArrDecoderSupport.DEFAULT_CHARSET);
	}

	/**
	 * Retrieves a string at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param i      - number of bytes to read.
	 * @param charset - the charset.
	 * @return the string.
	 * @throws IllegalArgumentException if {@code i} is lesser than {@code 0}.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static String readString(IBytes iBytes, int offset, int i, Charset charset)
			throws IllegalArgumentException, IndexOutOfBoundsException {

		// assertUInt inside this check rejects a negative i with IllegalArgumentException.
		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, i);

		byte[] bArr = iBytes.toArray(offset, i);

		// A null charset falls back to UTF-8.
		return new String(bArr, charset == null ? ByteArrDecoderSupport.DEFAULT_CHARSET : charset);
	}

	/**
	 * Retrieves a null-terminated string at the given offset.
	 * 
	 * @param iBytes - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param i      - max number of bytes to read.
	 * @param charset - the charset.
	 * @return the string.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	public static String readCString(IBytes iBytes, int offset, int i, Charset charset) throws IndexOutOfBoundsException {

		// The whole window of i bytes must exist, even when the terminator comes first.
		ByteArrDecoderSupport.assertDataAvailable(iBytes, offset, i);

		int iSize = 0;

		for (int j = offset; j < i + offset; j++) {

			// The terminator is left out of the string. With no terminator all i bytes form the
			// string, and i == 0 gives an empty string.
			if (iBytes.get(j) == CSTRING_TERMINATOR)
				break;

			iSize++;

		}

		byte[] bArr = iBytes.toArray(offset, iSize);

		return new String(bArr, charset == null ? ByteArrDecoderSupport.DEFAULT_CHARSET : charset);

	}

	/**
	 * Asserts that data is available for reading.
	 * 
	 * @param iBytes   - a readonly byte buffer.
	 * @param offset - the offset of the byte buffer.
	 * @param length - the requested data length to be read.
	 * @throws IllegalArgumentException if {@code iBytes} is {@code null} or {@code length} is less than zero.
	 * @throws IndexOutOfBoundsException if insufficient data is available at the given offset.
	 */
	protected static void assertDataAvailable(IBytes iBytes, int offset, int length)
			throws IllegalArgumentException, IndexOutOfBoundsException {

		ArgUtils.assertNotNull(iBytes);
		ArgUtils.assertUInt(length);

		// A field ending exactly at the last byte (offset + length == iBytes.length()) passes. The
		// message reports the index just past the requested field.
		if (offset < 0 || (iBytes.length() - offset - length) < 0)
			throw new IndexOutOfBoundsException(
					"new index: " + (offset + length) + "; max index: " + (iBytes.length() - 1));

	}

	private ByteArrDecoderSupport() {

		super();

	}
}
