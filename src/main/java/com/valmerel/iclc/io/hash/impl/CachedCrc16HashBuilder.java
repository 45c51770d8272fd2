package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Table driven CRC16 hash builder using a pre-generated lookup table according to the CRC16 polynomial
 * and the reverse indicator (see constructor params).<br/>
 * The last 2 params define how the data is read (least significant bit first in case 
 * reverse is set to true and most significant bit first otherwise) and 
 * how the resulting CRC is successively written (as little endian in case encodeCrcAsLittleEndian
 * is set to true and as big endian otherwise).
 */
public class CachedCrc16HashBuilder extends AbstractHashBuilder implements IHashBuilder {
  
  private static final int CRC16_HASH_SIZE = 2;
  
  private static final int CRC_LSB_MASK = 0x01;
  
  private static final int CRC_MSB_MASK = 0x8000;
  
  private final int[] crcTable = new int[256];
  
  private final int polynomial, initialValue;
  
  private final boolean encodeCrcAsLittleEndian;
  
  private final boolean reverse;

  /**
   * The CRC16 polynomials (without initial "1" in front) are for:<br/><br/>
   * <ul><li>CCITT: x^16 + x^12 + x^5 + x^0 --> 0x1021 or 0x8408 (reverse)</li>
   * <li>IBM: x^16 + x^15 + x^2 + x^0 --> 0x8005 or 0xA001 (reverse)</li>
   * </ul>
   * @param polynomial Polynomial based on which the lookup table is generated
   * @param initialValue Initial CRC value used during hash calculation
   * @param reverse Indicates whether the table lookup and hash calculation is reverse or not
   * @param encodeCrcAsLittleEndian If set to true, the output hash is encoded in little endian format 
   * (starting with least significant byte) and in big endian format otherwise
   * @throws IllegalArgumentException Thrown in case of invalid arguments
   */
  public CachedCrc16HashBuilder(int polynomial, 
      int initialValue, 
      boolean reverse, 
      boolean encodeCrcAsLittleEndian) 
          throws IllegalArgumentException {
    // Both values must fit in 16 bits. In reverse mode they are given in normal bit order and
    // mirrored here, e.g. 0x1021 becomes 0x8408.
    ArgUtils.assertUInt16(polynomial);
    ArgUtils.assertUInt16(initialValue);
    
    if (reverse) {
      this.polynomial = (Integer.reverse(polynomial) >>> 16) & 0xFFFF;
      this.initialValue = (Integer.reverse(initialValue) >>> 16) & 0xFFFF;
    } else {
      this.polynomial = polynomial;
      this.initialValue = initialValue;
    }
    
    this.encodeCrcAsLittleEndian = encodeCrcAsLittleEndian;
    this.reverse = reverse;
    
    initLookupTable(reverse);
  }
  
  /**
   * Each entry is the CRC of its index byte, starting from a zero register. Non-reverse entry 1
   * equals the polynomial; reverse entry 0x80 equals the mirrored polynomial.
   */
  private void initLookupTable(boolean reverse) {
    if (reverse){
      for (int i = 0; i < crcTable.length; i++) {
        int crc = i;
        for (int j = 0; j < 8; j++) {
          if ((crc & CRC_LSB_MASK) != 0) {
            crc = (crc >>> 1) ^ polynomial;
          } else {
            crc >>>= 1;
          }
        }
        crcTable[i] = crc & 0xFFFF;
      }
    } else {
      for (int i = 0; i < crcTable.length; i++) {
        int crc = 0;
        for (int j = 128; j > 0; j >>= 1) {
          // Comparing the register's top bit with the data bit is the same as XORing the byte into
          // the high byte first.
          boolean topBitSet = (crc & CRC_MSB_MASK) != 0;
          boolean curByteBitSet = (i & j) != 0;
          if (topBitSet != curByteBitSet) {
            // Bits pushed above bit 15 never feed back and are dropped by the mask when the entry
            // is stored.
            crc = ((crc << 1) ^ polynomial);
          } else {
            crc <<= 1;
          }
        }
        crcTable[i] = crc & 0xFFFF;
      }
    }
  }

  @Override
  public byte[] create(final byte[][] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    // Empty input returns the initial value as stored, which in reverse mode is already mirrored,
    // e.g. 0x0001 gives 0x8000.
    int crc = initialValue;
    
    // All sources run through one register, so splitting data across sources gives the same CRC as
    // one concatenated array.
    for (int i = 0; i < sources.length; i++) {
      final byte[] source = sources[i];
      ArgUtils.assertNotNull(source);
      
      for (byte b : source) {
        if (reverse) {
          crc = updateCrc16Rev(crc, b);  
        } else {
          crc = updateCrc16(crc, b);
        }
      }
    }
    
    // No final XOR is applied; the register is output as is.
    return CrcHashBuilderUtils.encodeCrc16(crc, encodeCrcAsLittleEndian);
  }

  @Override
  public byte[] create(final IBytes[] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    int crc = initialValue;
    
    for (int i = 0; i < sources.length; i++) {
      final IBytes source = sources[i];
      ArgUtils.assertNotNull(source);
      
      for (int j = 0; j < source.length(); j++) {
        final byte b = source.get(j);
        if (reverse) {
          crc = updateCrc16Rev(crc, b);              
        } else {
          crc = updateCrc16(crc, b);              
        }
      }
    }
    
    return CrcHashBuilderUtils.encodeCrc16(crc, encodeCrcAsLittleEndian);
  }
  
  private int updateCrc16Rev(int crc, byte b) {
    // The low byte meets the data byte to pick the entry, and the rest shifts right one byte. The
    // & 0xFF drops the byte's sign extension.
    return (((crc >>> 8) & 0xFF) ^ crcTable[(b ^ crc) & 0xFF]) & 0xFFFF;
  }
  
  private int updateCrc16(int crc, byte b) {
    // The register stays within 16 bits, so crc >> 8 is its high byte; the & 0xFF drops the sign
    // extension of b.
    return ((crc << 8) ^ crcTable[((crc >> 8) ^ b) & 0xFF]) & 0xFFFF;
  }
  
  @Override
  public int getHashSize() {
    return CRC16_HASH_SIZE;
  }

}
