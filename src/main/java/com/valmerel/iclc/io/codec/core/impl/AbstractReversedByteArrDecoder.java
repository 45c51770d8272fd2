/*
 * Decodes values back to front. The index counts bytes consumed from the end of the buffer, so
 * each read starts at data.length() - index - width and then advances the index by that width.
 * Within one value the support helpers still read bytes in ascending order, so a multi-byte value
 * keeps its stated byte order and only the sequence of values runs backward. appendBytes prepends
 * the new bytes, which keeps the consumed tail at the same distance from the end so the index
 * stays valid.
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.Bytes;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.nio.charset.Charset;

public abstract class AbstractReversedByteArrDecoder extends AbstractByteArrDecoder implements IByteArrDecoder {

	/**
	 * Constructor with no parameters
	 */
	public AbstractReversedByteArrDecoder() {

		super();

	}

	@Override
	public void appendBytes(byte[] bArr) {

		if (bArr == null || bArr.length == 0)
			return;

		int length = this.data.length() + bArr.length;
		byte[] newArr = new byte[length];

		// New bytes go before the old ones: data [A,B] with index 1 plus [X] becomes [X,A,B], and
		// the next read at offset 3-1-1=1 is still A.
		System.arraycopy(bArr, 0, newArr, 0, bArr.length);
		this.data.copyTo(newArr, bArr.length);

		this.data = UBytes.createUnsafe(newArr);

	}

	@Override
	public void appendBytes(IBytes iBytes) {

		if (iBytes == null || iBytes.length() == 0)
			return;

		int length = this.data.length() + iBytes.length();

		byte[] newArr = new byte[length];

		iBytes.copyTo(newArr);
		// Existing data is placed after the new bytes, the same prepend layout as the byte[]
		// overload.
		this.data.copyTo(newArr, iBytes.length());

		this.data = UBytes.createUnsafe(newArr);

	}

	@Override
	public boolean readBool() throws IndexOutOfBoundsException {

		// Trace with 5 bytes: index 0 reads offset 4, the last byte, and index 4 reads offset 0.
		// At index 5 the offset is -1, so the support check throws.
		boolean bool = ByteArrDecoderSupport.readBool(this.data, this.data.length() - this.index - 1);

		this.index++;

		return bool;

	}

	@Override
	public byte readByte() throws IndexOutOfBoundsException {

		byte b = ByteArrDecoderSupport.readByte(this.data, this.data.length() - this.index - 1);

		this.index++;

		return b;

	}

	@Override
	public byte[] readByteArr(int i) throws IllegalArgumentException, IndexOutOfBoundsException {

		// The start is data.length() - index - i: with length 10, index 2 and i 3, this returns
		// bytes 5 to 7 in their stored order.
		byte[] bArr = ByteArrDecoderSupport.readByteArr(this.data, this.data.length() - this.index - i, i);

		this.index += i;

		return bArr;

	}

	@Override
	public Bytes readBytes(int i) throws IllegalArgumentException, IndexOutOfBoundsException {

		byte[] bArr = this.readByteArr(i);

		// A zero-length read returns the shared EMPTY constant instead of wrapping a new empty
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

		int i = ByteArrDecoderSupport.readInt8(this.data, this.data.length() - this.index - 1);

		this.index++;

		return i;

	}

	@Override
	public int readInt16(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		// Takes the two bytes just before the consumed tail: with length 6 and index 0, bytes 4
		// and 5 are decoded in the given byte order.
		int i = ByteArrDecoderSupport.readInt16(this.data, this.data.length() - this.index - 2, eByteOrder);

		this.index += 2;

		return i;

	}

	@Override
	public int readInt24(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readInt24(this.data, this.data.length() - this.index - 3, eByteOrder);

		this.index += 3;

		return i;

	}

	@Override
	public long readInt32(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		long i = ByteArrDecoderSupport.readInt32(this.data, this.data.length() - this.index - 4, eByteOrder);

		this.index += 4;

		return i;

	}

	@Override
	public long readInt64(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		// The eight bytes just before the consumed tail are read in ascending order, so byte order
		// applies within the value as in forward decoding.
		long l = ByteArrDecoderSupport.readInt64(this.data, this.data.length() - this.index - 8, eByteOrder);

		this.index += 8;

		return l;

	}

	@Override
	public int readUInt8() throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readUInt8(this.data, this.data.length() - this.index - 1);

		this.index++;

		return i;

	}

	@Override
	public int readUInt16(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readUInt16(this.data, this.data.length() - this.index - 2, eByteOrder);

		this.index += 2;

		return i;

	}

	@Override
	public int readUInt24(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		int i = ByteArrDecoderSupport.readUInt24(this.data, this.data.length() - this.index - 3, eByteOrder);

		this.index += 3;

		return i;

	}

	@Override
	public long readUInt32(EByteOrder eByteOrder) throws IndexOutOfBoundsException {

		long i = ByteArrDecoderSupport.readUInt32(this.data, this.data.length() - this.index - 4, eByteOrder);

		this.index += 4;

		return i;

	}

	@Override
	public String readString(int i) throws IndexOutOfBoundsException {

		// Adding -i is the same as subtracting i, so the string is read from the i bytes
		// immediately before the consumed tail.
		String string = ByteArrDecoderSupport.readString(this.data, this.data.length() - this.index + -i, i);

		this.index += i;

		return string;

	}

	@Override
	public String readString(int i, Charset charset) throws IllegalArgumentException, IndexOutOfBoundsException {

		String string = ByteArrDecoderSupport.readString(this.data, this.data.length() - this.index + -i, i, charset);

		this.index += i;

		return string;

	}

	@Override
	public String readCString(int i, Charset charset) throws IndexOutOfBoundsException {

		// The scan for the terminator starts at the field's lowest offset and runs upward, so the
		// text sits at the front of the field. The index still moves past all i bytes.
		String string = ByteArrDecoderSupport.readCString(this.data, this.data.length() - this.index + -i, i, charset);

		this.index += i;

		return string;

	}

}
