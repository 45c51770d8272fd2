/*
 * Decodes values front to back. Each read asks ByteArrDecoderSupport to decode at the current
 * index, and only after that call returns does it advance the index by the value's width, so a
 * read that fails leaves the position unchanged. appendBytes grows the buffer at its tail by
 * copying the old and new bytes into a fresh array, so bytes already read keep their offsets and
 * the index stays valid. Byte-array, Bytes and UBytes reads all go through readByteArr. String
 * reads consume exactly the requested byte count, whatever the decoded text length.
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.Bytes;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.nio.charset.Charset;

public abstract class AbstractForwardByteArrDecoder extends AbstractByteArrDecoder implements IByteArrDecoder {

	/**
	 * Constructor with no parameters
	 */
	public AbstractForwardByteArrDecoder() {

		super();

	}

	@Override
	public void appendBytes(byte[] bArr) {

		// A null or empty input leaves the data untouched and skips the copy.
		if (bArr == null || bArr.length == 0)
			return;

		int length = this.data.length() + bArr.length;
		byte[] newArr = new byte[length];

		// Old bytes go first and new bytes follow at offset data.length(): 3 old bytes plus 2 new
		// give a 5-byte array with the new ones at offsets 3 and 4.
		this.data.copyTo(newArr);

		System.arraycopy(bArr, 0, newArr, this.data.length(), bArr.length);

		this.data = UBytes.createUnsafe(newArr);

	}

	@Override
	public void appendBytes(IBytes iBytes) {

		if (iBytes == null || iBytes.length() == 0)
			return;

		int length = this.data.length() + iBytes.length();

		byte[] newArr = new byte[length];

		this.data.copyTo(newArr);
		// Same layout as the byte[] overload: the appended bytes start right after the existing
		// ones.
		iBytes.copyTo(newArr, this.data.length());

		this.data = UBytes.createUnsafe(newArr);

	}

	@Override
	public boolean readBool() throws IndexOutOfBoundsException {

		boolean bool = ByteArrDecoderSupport.readBool(this.data, this.index);

		// The index moves only after the support call succeeds, so an IndexOutOfBoundsException
		// leaves it where it was.
		this.index++;

		return bool;

	}

	@Override
	public byte readByte() throws IndexOutOfBoundsException {

		byte b = ByteArrDecoderSupport.readByte(this.data, this.index);

		this.index++;

		return b;

	}

	@Override
	public byte[] readByteArr(int i) throws IllegalArgumentException, IndexOutOfBoundsException {

		byte[] bArr = ByteArrDecoderSupport.readByteArr(this.data, this.index, i);

		// The support method checks the length before this line runs, so a negative i throws
		// instead of moving the cursor backwards.
		this.index += i;

		return bArr;

	}

	@Override
	public Bytes readBytes(int i) throws IllegalArgumentException, IndexOutOfBoundsException {

		byte[] bArr = this.readByteArr(i);

		// A zero-length read returns the shared EMPTY constant rather than wrapping a new empty
		// array.
		if (bArr.length == 0)
			return Bytes.EMPTY;

		return Bytes.createUnsafe(bArr);

	}

	@Override
	public UBytes readUBytes(int i) throws IllegalArgumentException, IndexOutOfBoundsException {

		byte[] bArr = this.readByteArr(i);

		if (bArr.length == 0)
			return UBytes.EMPTY;

		return UBytes.createUnsafe(bArr);

	}

	@Override
	public int readInt8() throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readInt8(this.data, this.index);

		this.index++;

		return i;

	}

	@Override
	public int readInt16(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readInt16(this.data, this.index, eByteOrder);

		this.index += 2;

		return i;

	}

	@Override
	public int readInt24(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readInt24(this.data, this.index, eByteOrder);

		this.index += 3;

		return i;

	}

	@Override
	public long readInt32(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		long l = ByteArrDecoderSupport.readInt32(this.data, this.index, eByteOrder);

		// The value comes back as a long, so the full int32 range fits; the cursor still moves
		// exactly 4 bytes.
		this.index += 4;

		return l;

	}

	@Override
	public long readInt64(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		long l = ByteArrDecoderSupport.readInt64(this.data, this.index, eByteOrder);

		this.index += 8;

		return l;

	}

	@Override
	public int readUInt8() throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readUInt8(this.data, this.index);

		this.index++;

		return i;

	}

	@Override
	public int readUInt16(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readUInt16(this.data, this.index, eByteOrder);

		this.index += 2;

		return i;

	}

	@Override
	public int readUInt24(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readUInt24(this.data, this.index, eByteOrder);

		this.index += 3;

		return i;

	}

	@Override
	public long readUInt32(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		long l = ByteArrDecoderSupport.readUInt32(this.data, this.index, eByteOrder);

		this.index += 4;

		return l;

	}

	@Override
	public String readString(int i) throws IndexOutOfBoundsException {

		String string = ByteArrDecoderSupport.readString(this.data, this.index, i);

		// The index advances by i bytes even when decoding yields fewer characters, as with
		// multi-byte UTF-8 sequences.
		this.index += i;

		return string;

	}

	@Override
	public String readString(int i, Charset charset) throws IllegalArgumentException, IndexOutOfBoundsException {

		String string = ByteArrDecoderSupport.readString(this.data, this.index, i, charset);

		this.index += i;

		return string;

	}

	@Override
	public String readCString(int i, Charset charset) throws IllegalArgumentException, IndexOutOfBoundsException {

		String string = ByteArrDecoderSupport.readCString(this.data, this.index, i, charset);

		// The cursor moves past the whole field, not just up to the terminator: for an 8-byte
		// field holding "ab" then 0x00, the text is "ab" and all 8 bytes are consumed.
		this.index += i;

		return string;

	}

}
