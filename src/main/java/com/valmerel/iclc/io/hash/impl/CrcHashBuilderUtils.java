/*
 * Static helpers that write the low 16 or 32 bits of a CRC value into a new byte array in either
 * byte order.
 */
package com.valmerel.iclc.io.hash.impl;

public final class CrcHashBuilderUtils {

  public static byte[] encodeCrc16(int crc, boolean encodeAsLittleEndian) {
    byte[] out = new byte[2];
    for (int i = 0; i < 2; i++) {
      if (encodeAsLittleEndian) {
        out[i] = (byte) ((crc >> (i * 8)) & 0xFF);
      } else {
        // Big endian puts the high byte first: shift 8 then 0, so 0x1234 gives {0x12, 0x34};
        // little endian gives {0x34, 0x12}.
        out[i] = (byte) ((crc >> (8 - (i * 8))) & 0xFF);
      }
    }
    return out;
  }

  public static byte[] encodeCrc32(long crc, boolean encodeAsLittleEndian) {
    byte[] out = new byte[4];
    for (int i = 0; i < 4; i++) {
      if (encodeAsLittleEndian) {
        out[i] = (byte) (((crc >> (i * 8)) & 0xFFL));    
      } else {
        // Shifts 24, 16, 8, 0 take the most significant byte first; bits above 32 are dropped.
        out[i] = (byte) (((crc >> (24 - (i * 8))) & 0xFFL));
      }
    }
    return out;
  }
  
  private CrcHashBuilderUtils() {}
  
}
