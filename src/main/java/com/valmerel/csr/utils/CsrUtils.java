package com.valmerel.csr.utils;

import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CsrUtils {
	/**
	 * Applied in a right-shifting loop, so it is given in bit-reversed form.
	 */
	static final char crcPolynom = 0x8c;

	/**
	 * Compute a CRC8 for the input byte array
	 * @param Array : The array containing the data
	 * @return CRC8 int
	 */
	public static int computeCRC8(byte[] Array) {
		// Starts at 0 with no final inversion, so an empty array gives 0. The value always fits in
		// 8 bits.
		char crc = 0x00;
		for (byte currentByte : Array) {
			crc ^= (char) (currentByte & 0xff);
			for (int i = 0; i < 8; ++i) {
				crc = (char) ((crc & 0x01) != 0 ? (crc >> 1) ^ crcPolynom :
					(crc >> 1));
			}
		}
		return crc;
	}
	/**
	 *  Compute a CRC16 for the input byte array
	 * @param Array : The array containing the data
	 * @return CRC16 int
	 */
	public static int computeCRC16(byte[] Array) {
		// Starts at 0xFFFF with no final inversion, so an empty array gives 0xFFFF.
		char crc = 0xFFFF;

		for (byte currentByte : Array) {
			char y = (char) ((crc ^ (char) (currentByte & 0xff)) & 0xff);
			char x = (char) ((y ^ (y << 4)) & 0xff);
			crc = (char) ((crc >> 8) ^ (x << 8) ^ (x << 3) ^ (x >> 4));
		}
		return crc;
	}
	/**
	 * Reverse the array in place
	 * @param Array : the array containing the data
	 */
	public static void reverseArray(byte[] Array) {
		if (Array.length == 1)
			return;

		for (int i = 0; i < Array.length / 2; i++) {
			byte tmp = Array[i];
			Array[i] = Array[Array.length - 1 - i];
			Array[Array.length - 1 - i] = tmp;
		}
	}
	/**
	 * Convert number to byte, we can check that everything seems allright as the final num should be 0
	 * @param num
	 * @param sizeInBytes
	 * @return the big endian byte array
	 * @throws UnknownErrorException 
	 */
	public static byte[] numberToByteArray(long num, int sizeInBytes) throws UnknownErrorException {
		byte[] byteArray = new byte[sizeInBytes];
		for (int i =0; i<sizeInBytes; i++){
			byteArray[i]=0;
		}
		// Bytes come out least significant first, and the reversal below makes them big-endian.
		// 0x1234 with 2 bytes gives 12 34; with 1 byte it throws, because 0x12 is left over.
		for (int i = 0; i < sizeInBytes; ++i) {
			byteArray[i] = (byte) (num % 256);
			num /=256;
		}
		/* If we left some value, we can say that the conversion cannot be realised */
		if (num != 0){
			throw new UnknownErrorException("The requested number can't be encoded in the specified number of bytes.");
		}
		reverseArray(byteArray);    
		return byteArray;
	}
	/**
	 * Copy the source array into the destination array, truncated to the room left in the destination
	 * @param Source the source array
	 * @param Destination : the array that will receive the data
	 * @param dstOffset : The offset of the destination array to start copying
	 * @return the length of data copied
	 */
	public static int copyData(byte[]Source, byte[]Destination, int dstOffset)
	{
		int copyBytes = Source.length;

		// dstOffset must lie within 0 to Destination.length; otherwise the count goes negative and
		// arraycopy throws.
		if (Destination.length - dstOffset < copyBytes)
			copyBytes = Destination.length - dstOffset;

		System.arraycopy(Source, 0, Destination, dstOffset, copyBytes);
		return copyBytes;
	}
	/**
	 * Return a new array that represent the merge of the two input arrays
	 * @param first
	 * @param second
	 * @return the concatenated array
	 */
	public static byte[] concatenateByteArrays(byte[] first, byte[] second) {
		int head = first.length;
		int len2 = second.length;
		byte[] result = new byte[head + len2];
		System.arraycopy(first, 0, result, 0, head);
		System.arraycopy(second, 0, result, head, len2);
		return result;
	}

	/**
	 * Decode short from byte array
	 * @param array :The array containing the data
	 * @return short value converted to java int.
	 */
	public static int decodeShort(byte[] array) {
		// Big-endian and unsigned, range 0 to 65535: 01 02 gives 258. Bytes after the first two
		// are ignored.
		return ((int) (array[0] & 0xff)) << 8 | ((int) (array[1] & 0xff)) << 0;
	}
	/**
	 * Decode short from byte array, with offset.
	 * 
	 * @param array
	 * @param offset
	 * @return short value converted to java int.
	 */
	public static int decodeShortOffset(byte[] array, int offset) {
		byte[] tempArray = new byte[2];
		System.arraycopy(array, offset, tempArray, 0, 2);
		return decodeShort(tempArray);

	}
	/**
	 * Decode integer from byte array end return int value converted to java int
	 * @param array:The array containing the data
	 * @return:Integer converted to java int
	 */
	public static int decodeInteger(byte[] array)
	{
		// BigInteger reads the bytes as big-endian two's complement, so the result is signed: FF
		// FF FF FE gives -2. Only the low 32 bits are kept, and an empty array throws
		// NumberFormatException.
		BigInteger temp = new BigInteger(array);
		return temp.intValue();
	}
	/**
	 * Decode integer from byte array with offset.
	 * 
	 * @param array
	 * @param offset
	 * @return Integer converted to java int
	 */
	public static int decodeIntegerOffset(byte[] array, int offset) {
		byte[] tempArray = new byte[4];
		System.arraycopy(array, offset, tempArray, 0, 4);
		return decodeInteger(tempArray);
	}
	/**
	 * Return subarray of the given length starting at startIndex.
	 * @param original
	 * @param startIndex
	 * @param length
	 * @return the subarray
	 * @throws UnknownErrorException 
	 */
	public static byte[] subArray(byte[] original, int startIndex, int length) throws UnknownErrorException
	{
		byte[] tmp = new byte[length];
		if (original.length - startIndex < length)
		{
			throw new UnknownErrorException("Cannot generate substring of deisred length");
		}
		System.arraycopy(original, startIndex, tmp, 0, length);
		return tmp;
	}
	/**
	 * Parse a date in format dd/MM/yyyy HH:mm:ss or dd/MM/yyyy
	 * @param string
	 * @return the parsed date, or null for an empty string
	 * @throws UnknownErrorException 
	 */
	public static Date stringToDate(String string) throws UnknownErrorException
	{
		Date date;
		// Empty input gives null, not an exception.
		if (string.length() == 0)
			return null;
		// Both formats are lenient by default, so an out-of-range day such as 32 rolls into the
		// next month instead of failing.
		DateFormat ddmmyyyy = new SimpleDateFormat("dd/MM/yyyy");
		DateFormat ddmmyyyyhhmmss= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// The full pattern must be tried first. Parse accepts a leading match, so the date-only
		// pattern would also accept a string with a time and silently drop the time part.
		try {
			date = ddmmyyyyhhmmss.parse(string);
		} catch (ParseException e) {
			try
			{
				date = ddmmyyyy.parse(string);
			}
			catch (ParseException e2)
			{
				throw new UnknownErrorException("Error in parsing date.");
			}
		}
		return date;
	}
}
