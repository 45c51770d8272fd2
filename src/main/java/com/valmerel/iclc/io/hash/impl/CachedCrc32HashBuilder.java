package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Table driven CRC32 hash builder using a pre-generated lookup table according to the CRC32 polynomial
 * and the reverse indicator (see constructor params).<br/>
 * The last 2 params define how the data is read (least significant bit first in case 
 * reverse is set to true and most significant bit first otherwise) and 
 * how the resulting CRC is successively written (as little endian in case encodeCrcAsLittleEndian
 * is set to true and as big endian otherwise).
 */
public class CachedCrc32HashBuilder extends AbstractHashBuilder implements IHashBuilder {
  
  private static final int CRC32_HASH_SIZE = 4;
  
  private static final long CRC_LSB_MASK = 0x00000001L;
  
  private static final long CRC_MSB_MASK = 0x80000000L;
  
  private final long[] crcTable = new long[256];
  
  private final long polynomial, initialValue;
  
  private final boolean encodeCrcAsLittleEndian;
  
  private final boolean reverse;

  
  /**
   * Example CRC32 polynomial (without initial "1" in front):<br/>
   * x^32 + x^26 + x^23 + x^22 + x^16 + x^12 + x^11 + x^10 + x^8 + x^7 + x^5 + x^4 + x^2 + x + x^0
   * --> 0x04C11DB7 or 0xEDB88320 (reverse)
   * @param polynomial Polynomial based on which the lookup table is generated
   * @param initialValue Initial CRC value used during hash calculation
   * @param reverse Indicates whether the table lookup and hash calculation is reverse or not
   * @param encodeCrcAsLittleEndian If set to true, the output hash is encoded in little endian format 
   * (starting with least significant byte) and in big endian format otherwise
   * @throws IllegalArgumentException
   */
  public CachedCrc32HashBuilder(long polynomial, 
      long initialValue, 
      boolean reverse, 
      boolean encodeCrcAsLittleEndian) 
          throws IllegalArgumentException {
    // Values are kept in longs as unsigned 32-bit numbers. Reverse mode mirrors them, e.g.
    // 0x04C11DB7 becomes 0xEDB88320.
    ArgUtils.assertUInt32(polynomial);
    ArgUtils.assertUInt32(initialValue);
    
    if (reverse) {
      this.polynomial = (Long.reverse(polynomial) >>> 32) & 0xFFFFFFFFL;
      this.initialValue = (Long.reverse(initialValue) >>> 32) & 0xFFFFFFFFL;
    } else {
      this.polynomial = polynomial;
      this.initialValue = initialValue;
    }
    
    this.encodeCrcAsLittleEndian = encodeCrcAsLittleEndian;
    this.reverse = reverse;
    
    initLookupTable(reverse);
  }
  
  /**
   * Each entry is the CRC of its index byte from a zero register. Non-reverse entry 1 equals the
   * polynomial; reverse entry 0x80 equals the mirrored polynomial.
   */
  private void initLookupTable(boolean reverse) {
    if (reverse){
      for (int i = 0; i < crcTable.length; i++) {
        long crc = i;
        for (int j = 0; j < 8; j++) {
          if ((crc & CRC_LSB_MASK) != 0) {
            crc = (crc >>> 1) ^ polynomial;
          } else {
            crc >>>= 1;
          }
        }
        crcTable[i] = crc & 0xFFFFFFFFL;
      }
    } else {
      for (int i = 0; i < crcTable.length; i++) {
        long crc = 0;
        for (int j = 128; j > 0; j >>= 1) {
          boolean topBitSet = (crc & CRC_MSB_MASK) != 0;
          boolean curByteBitSet = (i & j) != 0;
          if (topBitSet != curByteBitSet) {
            // The long may grow past bit 31. Those bits never affect the bit-31 test and are cut
            // by the mask on storing.
            crc = ((crc << 1) ^ polynomial);
          } else {
            crc <<= 1;
          }
        }
        crcTable[i] = crc & 0xFFFFFFFFL;
      }
    }
  }

  @Override
  public byte[] create(final byte[][] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    // Empty input returns the stored initial value, already mirrored in reverse mode.
    long crc = initialValue;
    
    // One register spans all sources, so splitting the data between sources doesn't change the
    // CRC.
    for (int i = 0; i < sources.length; i++) {
      final byte[] source = sources[i];
      ArgUtils.assertNotNull(source);
      
      for (byte b : source) {
        if (reverse) {
          crc = updateCrc32Rev(crc, b);
        } else {
          crc = updateCrc32(crc, b);
        }
      }
    }
    
    // No final XOR is applied; the register is output as is.
    return CrcHashBuilderUtils.encodeCrc32(crc, encodeCrcAsLittleEndian);
  }

  @Override
  public byte[] create(final IBytes[] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    long crc = initialValue;
    
    for (int i = 0; i < sources.length; i++) {
      final IBytes source = sources[i];
      ArgUtils.assertNotNull(source);
      
      for (int j = 0; j < source.length(); j++) {
        final byte b = source.get(j);
        if (reverse) {
          crc = updateCrc32Rev(crc, b);
        } else {
          crc = updateCrc32(crc, b);
        }
      }
    }
    
    return CrcHashBuilderUtils.encodeCrc32(crc, encodeCrcAsLittleEndian);
  }
  
  private long updateCrc32Rev(long crc, byte b) {
    // The mask keeps the index within 0..255 before the int cast, and also removes the sign
    // extension of b.
    return (((crc >>> 8) & 0x00FFFFFFL) ^ crcTable[(int)((b ^ crc) & 0x00000000000000FFL)]) &
             0x00000000FFFFFFFFL;
  }
  
  private long updateCrc32(long crc, byte b) {
    // The register stays within 32 bits, so crc >> 24 is its top byte; the outer mask drops bits
    // shifted past bit 31.
    return ((crc << 8) ^ crcTable[(int)(((crc >> 24) ^ b) & 0x00000000000000FFL)]) & 
             0x00000000FFFFFFFFL;
  }
  
  @Override
  public int getHashSize() {
    return CRC32_HASH_SIZE;
  }

}
