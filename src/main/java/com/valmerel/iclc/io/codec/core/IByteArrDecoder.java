package com.valmerel.iclc.io.codec.core;

import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.Bytes;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.nio.charset.Charset;

/**
 * Reads values one after another from a byte buffer, moving a cursor past each value read. A read
 * that fails for lack of data leaves the cursor where it was.
 */
public interface IByteArrDecoder {

	/**
	 * @return number of bytes in the buffer
	 */
	int getTotal();

	/**
	 * @return number of bytes not yet read
	 */
	int getRemaining();

	/**
	 * @return number of bytes read or skipped
	 */
	int getProcessed();

	void skip(int i) throws IllegalArgumentException, IndexOutOfBoundsException;

	void moveBackwards(int i) throws IllegalArgumentException, IndexOutOfBoundsException;

	/**
	 * Moves the cursor back to the start; the buffer is kept.
	 */
	void reset();

	/**
	 * Replaces the buffer and moves the cursor to its start.
	 */
	void reset(byte[] bArr) throws IllegalArgumentException;

	/**
	 * Replaces the buffer and moves the cursor to its start.
	 */
	void reset(IBytes iBytes) throws IllegalArgumentException;

	/**
	 * Adds bytes to the unread end of the buffer.
	 */
	void appendBytes(byte[] bArr);

	/**
	 * Adds bytes to the unread end of the buffer.
	 */
	void appendBytes(IBytes iBytes);

	boolean readBool() throws IndexOutOfBoundsException;

	byte readByte() throws IndexOutOfBoundsException;

	byte[] readByteArr(int i) throws IllegalArgumentException, IndexOutOfBoundsException;

	Bytes readBytes(int i) throws IllegalArgumentException, IndexOutOfBoundsException;

	UBytes readUBytes(int i) throws IllegalArgumentException, IndexOutOfBoundsException;

	int readInt8() throws IndexOutOfBoundsException;

	int readInt16(EByteOrder eByteOrder) throws IndexOutOfBoundsException;

	int readInt24(EByteOrder eByteOrder) throws IndexOutOfBoundsException;

	long readInt32(EByteOrder eByteOrder) throws IndexOutOfBoundsException;

	long readInt64(EByteOrder eByteOrder) throws IndexOutOfBoundsException;

	int readUInt8() throws IndexOutOfBoundsException;

	int readUInt16(EByteOrder eByteOrder) throws IndexOutOfBoundsException;

	int readUInt24(EByteOrder eByteOrder) throws IndexOutOfBoundsException;

	long readUInt32(EByteOrder eByteOrder) throws IndexOutOfBoundsException;

	/**
	 * Reads i bytes as UTF-8 text.
	 */
	String readString(int i) throws IndexOutOfBoundsException;

	String readString(int i, Charset charset) throws IllegalArgumentException, IndexOutOfBoundsException;

	/**
	 * Reads i bytes; the text ends at the first 0x00 among them.
	 */
	String readCString(int i, Charset charset) throws IndexOutOfBoundsException;

}
