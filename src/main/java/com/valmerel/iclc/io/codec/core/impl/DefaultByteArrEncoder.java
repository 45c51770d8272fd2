/*
 * Builds a byte array step by step: callers append or overwrite booleans, bytes, byte arrays,
 * fixed-width integers in either byte order, and encoded strings, then read the written bytes back
 * with getBytes or its wrappers. Every write goes through appendByte, appendBytes, setByte or
 * setBytes. These update the logical length arrLength and call ensureArrLength to grow dataArr
 * before copying. A positioned write may land inside the written region and overwrite it, or run
 * past its end and extend it.
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.HashCodeUtils;
import com.valmerel.iclc.utils.lang.array.Bytes;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 简单数据封包。
 */
public final class DefaultByteArrEncoder implements Cloneable, IByteArrEncoder {

  /**
   * Used by addString(String), and whenever addString receives a null charset.
   */
  public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

  public DefaultByteArrEncoder() {
    // Starts with a 16-byte buffer, which grows on demand.
    this(16);
  }

  public DefaultByteArrEncoder(int initialSize) throws IllegalArgumentException {
    ArgUtils.assertUInt(initialSize);

    // Only the capacity is set here; arrLength stays 0 until something is written.
    this.dataArr = new byte[initialSize];
  }

  @Override
  public void allocate(int length) throws IllegalArgumentException {
    ArgUtils.assertUInt(length);

    // A zero length writes nothing and leaves arrLength unchanged.
    if (0 == length)
      return;

    byte[] bArr = new byte[length];

    Arrays.fill(bArr, (byte) 0x00); // 默认全部是0x00。

    // Appends length zero bytes at the current end, for example allocate(4) on a 3-byte encoder
    // makes it 7 bytes long with bytes 3..6 zero; positioned writes can fill that space later.
    this.appendBytes(bArr);
  }

  @Override
  public void addBool(boolean value) {
    // true is written as 0x01 and false as 0x00, one byte each.
    this.appendByte(value ? (byte) 0x01 : (byte) 0x00);
  }

  @Override
  public void addByte(byte value) {
    this.appendByte(value);
  }

  @Override
  public void addByteArr(IBytes value) throws IllegalArgumentException {
    ArgUtils.assertNotNull(value);

    this.appendBytes(value);
  }

  @Override
  public void addByteArr(byte[] value) throws IllegalArgumentException {
    ArgUtils.assertNotNull(value);

    this.appendBytes(value);
  }

  @Override
  public void addByteArr(byte[] value, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertNotNull(value);
    ArgUtils.assertUInt(arrPos);

    // Unlike addByteArr(value), this overwrites from arrPos and only extends the length when value
    // reaches past the current end.
    this.setBytes(value, arrPos);
  }

  @Override
  public void addByteArr(IBytes value, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertNotNull(value);
    ArgUtils.assertUInt(arrPos);

    this.setBytes(value, arrPos);
  }

  @Override
  public void addInt8(int value) throws IllegalArgumentException {
    // The variants without a position write at arrLength, so they append.
    this.addInt8(value, this.arrLength);
  }

  @Override
  public void addInt8(int value, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertInt8(value);
    ArgUtils.assertUInt(arrPos);

    // The cast keeps the low 8 bits, so -1 is stored as 0xFF.
    this.setByte((byte) value, arrPos);
  }

  @Override
  public void addInt16(int value, EByteOrder byteOrder) throws IllegalArgumentException {
    this.addInt16(value, byteOrder, this.arrLength);
  }

  @Override
  public void addInt16(int value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertInt16(value);

    // Takes 2 bytes, and negative values are stored in two's complement: -2 in big-endian order
    // gives 0xFF 0xFE.
    this.doAddInt(value, byteOrder, arrPos, 2);
  }

  @Override
  public void addInt24(int value, EByteOrder byteOrder) throws IllegalArgumentException {
    this.addInt24(value, byteOrder, this.arrLength);
  }

  @Override
  public void addInt24(int value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertInt24(value);

    this.doAddInt(value, byteOrder, arrPos, 3);
  }

  @Override
  public void addInt32(long value, EByteOrder byteOrder) throws IllegalArgumentException {
    this.addInt32(value, byteOrder, this.arrLength);
  }

  @Override
  public void addInt32(long value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertInt32(value);

    this.doAddInt(value, byteOrder, arrPos, 4);
  }

  @Override
  public void addInt64(long value, EByteOrder byteOrder) throws IllegalArgumentException {
    this.addInt64(value, byteOrder, this.arrLength);
  }

  @Override
  public void addInt64(long value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException {
    this.doAddInt(value, byteOrder, arrPos, 8);
  }

  @Override
  public void addUInt8(int value) throws IllegalArgumentException {
    this.addUInt8(value, this.arrLength);
  }

  @Override
  public void addUInt8(int value, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertUInt8(value);
    ArgUtils.assertUInt(arrPos);

    // Masking keeps the low byte, so 200 is stored as 0xC8.
    this.setByte((byte) (value & 0xFF), arrPos);
  }

  @Override
  public void addUInt16(int value, EByteOrder byteOrder) throws IllegalArgumentException {
    this.addUInt16(value, byteOrder, this.arrLength);
  }

  @Override
  public void addUInt16(int value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertUInt16(value);

    this.doAddInt(value, byteOrder, arrPos, 2);
  }

  @Override
  public void addUInt24(int value, EByteOrder byteOrder) throws IllegalArgumentException {
    this.addUInt24(value, byteOrder, this.arrLength);
  }

  @Override
  public void addUInt24(int value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertUInt24(value);

    this.doAddInt(value, byteOrder, arrPos, 3);
  }

  @Override
  public void addUInt32(long value, EByteOrder byteOrder) throws IllegalArgumentException {
    this.addUInt32(value, byteOrder, this.arrLength);
  }

  @Override
  public void addUInt32(long value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertUInt32(value);

    this.doAddInt(value, byteOrder, arrPos, 4);
  }

  @Override
  public void addUInt64(long value, EByteOrder byteOrder) throws IllegalArgumentException {
    this.addUInt64(value, byteOrder, this.arrLength);
  }

  @Override
  public void addUInt64(long value, EByteOrder byteOrder, int arrPos) throws IllegalArgumentException {
    ArgUtils.assertUInt(value);

    this.doAddInt(value, byteOrder, arrPos, 8);
  }

  /**
   * Serialises the low intSize bytes of value into a temporary array in the requested order, then
   * writes that array at arrPos through setBytes; any higher bytes of value are dropped.
   */
  protected void doAddInt(long value, EByteOrder byteOrder, int arrPos, int intSize) {
    ArgUtils.assertNotNull(byteOrder);
    ArgUtils.assertUInt(arrPos);
    ArgUtils.assertUInt(intSize);

    byte[] bArr = new byte[intSize];

    if (byteOrder == EByteOrder.BIG_ENDIAN) {
      // 先放 最高位
      for (int i = 0; i < intSize;) {
        // i is incremented inside the shift, so the first byte uses shift (intSize-1)*8: for
        // intSize 2 and 0x1234, bArr[0]=0x12 and then bArr[1]=0x34.
        bArr[i] = (byte) (value >> ((intSize - (++i)) * 8));
      }
    } else {
      // 先放 最低位
      for (int i = 0; i < intSize; ++i) {
        // Byte i takes bits 8i..8i+7, so 0x1234 with intSize 2 gives 0x34 and then 0x12.
        bArr[i] = (byte) (value >> (i * 8));
      }
    }

    // Going through setBytes lets a positioned integer overwrite existing bytes as well as extend
    // the end.
    this.setBytes(bArr, arrPos);
  }

  @Override
  public void addString(String value) throws IllegalArgumentException {
    this.addString(value, DEFAULT_CHARSET);
  }

  @Override
  public void addString(String value, Charset charset) throws IllegalArgumentException {
    ArgUtils.assertNotNull(value);

    // Only the encoded bytes are appended, with no length prefix or terminator, so the boundary
    // between consecutive strings is not recorded in the output.
    byte[] bArr = (charset == null) ? value.getBytes(DEFAULT_CHARSET) : value.getBytes(charset);

    this.appendBytes(bArr);
  }

  @Override
  public byte[] getBytes() {
    // Returns a fresh array holding only the first arrLength bytes; spare capacity is left out,
    // and later writes do not affect the returned array.
    byte[] bArr = new byte[this.arrLength];
    System.arraycopy(this.dataArr, 0, bArr, 0, this.arrLength);

    return bArr;
  }

  @Override
  public Bytes getBytesArr() {
    // createUnsafe receives the fresh copy from getBytes, never dataArr itself.
    return Bytes.createUnsafe(this.getBytes());
  }

  @Override
  public UBytes getUBytesArr() {
    return UBytes.createUnsafe(this.getBytes());
  }

  @Override
  public int getLength() {
    return this.arrLength;
  }

  @Override
  public void reset() {
    // Only the logical length is cleared; dataArr keeps its capacity and old contents, and later
    // writes overwrite them.
    this.arrLength = 0;
  }

  @Override
  public DefaultByteArrEncoder clone() {
    // A capacity of 0 avoids allocating a buffer that would be thrown away, since dataArr is
    // replaced right after.
    DefaultByteArrEncoder rst = new DefaultByteArrEncoder(0);

    rst.arrLength = this.arrLength;
    // Cloning the array gives the copy its own buffer, so writes to either encoder never reach the
    // other.
    rst.dataArr = this.dataArr.clone();

    return rst;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;

    } else if (obj == null) {
      return false;

    } else if (obj.getClass() != this.getClass()) {
      return false;
    }

    DefaultByteArrEncoder anotherObj = (DefaultByteArrEncoder) obj;

    // Capacity is ignored, so two encoders holding the same written bytes are equal even if their
    // buffers differ in size.
    if (this.arrLength != anotherObj.arrLength) {
      return false;
    }

    return Arrays.equals(this.getBytes(), anotherObj.getBytes());
  }

  @Override
  public int hashCode() {
    int rst = 0;

    rst = HashCodeUtils.addHashCode(rst, this.getBytes());
    // Hashes the same data that equals compares, which keeps the two consistent.
    rst = HashCodeUtils.addHashCode(rst, this.arrLength);

    return rst;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("[").append("class=").append(this.getClass().getSimpleName());
    sb.append(", ").append("l=").append(this.arrLength);
    // Prints only the written region, not the spare capacity.
    sb.append(", ").append("d=").append(HexStringUtils.ubyteArrToHexString(this.dataArr, 0, this.arrLength));
    sb.append("]");

    return sb.toString();
  }

  private void appendByte(byte value) {
    // The length is raised before growing, so ensureArrLength sees the size that includes the new
    // byte, and the byte lands at arrLength - 1.
    this.arrLength++;
    this.ensureArrLength(this.arrLength);

    this.dataArr[this.arrLength - 1] = value;
  }

  private void setByte(byte value, int arrPos) {
    // Writing at arrPos needs arrPos + 1 bytes: with length 2, a write at 5 sets the length to 6
    // and leaves bytes 2..4 as whatever dataArr already holds there.
    int targetLength = (arrPos + 1);

    if (targetLength > this.arrLength) {
      this.arrLength = targetLength;

      this.ensureArrLength(targetLength);
    }

    this.dataArr[arrPos] = value;
  }

  private void appendBytes(byte[] value) {
    if (value == null || value.length == 0)
      return;

    // pos records the old end before arrLength advances; the copy goes there.
    int pos = this.arrLength;

    this.arrLength += value.length;

    this.ensureArrLength(this.arrLength);

    System.arraycopy(value, 0, this.dataArr, pos, value.length);
  }

  private void appendBytes(IBytes value) {
    if (value == null || value.length() == 0)
      return;

    int pos = this.arrLength;

    this.arrLength += value.length();

    this.ensureArrLength(this.arrLength);

    // copyTo fills dataArr from pos once the capacity has been ensured.
    value.copyTo(this.dataArr, pos);
  }

  private void setBytes(byte[] value, int arrPos) {
    if (value == null || value.length == 0)
      return;

    int targetLength = arrPos + value.length;

    // A write that falls entirely inside the written region leaves arrLength unchanged; only a
    // write past the end raises it.
    if (targetLength > this.arrLength) {
      this.arrLength = targetLength;

      this.ensureArrLength(targetLength);
    }

    System.arraycopy(value, 0, this.dataArr, arrPos, value.length);
  }

  private void setBytes(IBytes value, int arrPos) {
    if (value == null || value.length() == 0)
      return;

    int targetLength = arrPos + value.length();

    if (targetLength > this.arrLength) {
      this.arrLength = targetLength;

      this.ensureArrLength(targetLength);
    }

    value.copyTo(this.dataArr, arrPos);
  }

  /**
   * Grows to exactly targetLength with no spare room and copies the old contents, so once the
   * initial capacity is used up, every write that extends the length reallocates.
   */
  private void ensureArrLength(int targetLength) {
    if (targetLength > dataArr.length) {
      byte[] bArr = new byte[targetLength];

      System.arraycopy(this.dataArr, 0, bArr, 0, this.dataArr.length);

      this.dataArr = bArr;
    }
  }

  /**
   * The backing buffer; only indexes below arrLength hold written data.
   */
  private byte[] dataArr;

  /**
   * The logical length of the output and the default position for appending writes; when a write
   * returns, it is never larger than dataArr.length.
   */
  private int arrLength = 0;

}
