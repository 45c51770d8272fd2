package com.valmerel.iclc.io.codec.core;

import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.Bytes;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.nio.charset.Charset;

/**
 * Writes values into a growing byte buffer. The methods without a position append; those with
 * arrPos write at that index, over bytes already there.
 */
public interface IByteArrEncoder {

	/**
	 * Appends length zero bytes.
	 */
	void allocate(int length) throws IllegalArgumentException;

	void addBool(boolean value);

	void addByte(byte value);

	void addByteArr(IBytes value) throws IllegalArgumentException;

	void addByteArr(byte[] value) throws IllegalArgumentException;

	void addByteArr(byte[] value, int arrPos) throws IllegalArgumentException;

	void addByteArr(IBytes value, int arrPos) throws IllegalArgumentException;

	void addInt8(int value) throws IllegalArgumentException;

	void addInt8(int value, int arrPos) throws IllegalArgumentException;

	void addInt16(int value, EByteOrder byteOrder) throws IllegalArgumentException;

	void addInt16(int value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException;

	void addInt24(int value, EByteOrder byteOrder) throws IllegalArgumentException;

	void addInt24(int value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException;

	void addInt32(long value, EByteOrder byteOrder) throws IllegalArgumentException;

	void addInt32(long value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException;

	void addInt64(long value, EByteOrder byteOrder) throws IllegalArgumentException;

	void addInt64(long value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException;

	void addUInt8(int value) throws IllegalArgumentException;

	void addUInt8(int value, int arrPos) throws IllegalArgumentException;

	void addUInt16(int value, EByteOrder byteOrder) throws IllegalArgumentException;

	void addUInt16(int value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException;

	void addUInt24(int value, EByteOrder byteOrder) throws IllegalArgumentException;

	void addUInt24(int value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException;

	void addUInt32(long value, EByteOrder byteOrder) throws IllegalArgumentException;

	void addUInt32(long value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException;

	void addUInt64(long value, EByteOrder byteOrder) throws IllegalArgumentException;

	void addUInt64(long value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException;

	/**
	 * Appends the UTF-8 bytes of value, without length or terminator.
	 */
	void addString(String value) throws IllegalArgumentException;

	void addString(String value, Charset charset) throws IllegalArgumentException;

	/**
	 * @return a new array with the bytes written so far
	 */
	byte[] getBytes();

	Bytes getBytesArr();

	UBytes getUBytesArr();

	/**
	 * @return number of bytes written so far
	 */
	int getLength();

	/**
	 * Discards the bytes written.
	 */
	void reset();

}
