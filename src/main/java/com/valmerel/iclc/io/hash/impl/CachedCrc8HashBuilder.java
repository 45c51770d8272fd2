package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Conventional CRC8 hash builder using a LUT (Lookup-Table) for creating CRC hash values.
 * The LUT is created based on the constructor args.
 */
public class CachedCrc8HashBuilder extends AbstractHashBuilder implements IHashBuilder {

  private static final int CRC8_HASH_SIZE = 1;
  
  private static final int CRC_LSB_MASK = 0x01;
  
  private static final int CRC_MSB_MASK = 0x80;
  
  /**
   * Entries are stored as signed bytes and read back with & 0xFF.
   */
  private final byte[] crcTable = new byte[256];
  
  private final int initialValue, polynomial;

  /**
   * Example CRC8 polynomial (without initial 1):<br/><br/>
   *    x^8 + x^2 + x^1 + x^0 <br/><br/>
   * which is 0x07 --> 0xE0 (reverse)
   * @param polynomial Polynomial based on which the lookup table is generated
   * @param initialValue Initial CRC value used during hash calculation
   * @param reverse Indicates whether the table lookup and hash calculation is reverse or not
   * @throws IllegalArgumentException
   */
  public CachedCrc8HashBuilder(int polynomial, int initialValue, boolean reverse)
      throws IllegalArgumentException {
    // Both values must fit in 8 bits. Reverse mode mirrors them, e.g. 0x07 becomes 0xE0.
    ArgUtils.assertUInt8(initialValue);
    ArgUtils.assertUInt8(polynomial);
    
    if (reverse) {
      this.initialValue = (Integer.reverse(initialValue) >> 24) & 0xFF;
      this.polynomial = (Integer.reverse(polynomial) >> 24) & 0xFF;
    } else {
      this.initialValue = initialValue;
      this.polynomial = polynomial;
    }
    
    initLookupTable(reverse);
  }
  
  /**
   * Entry 1 of the normal table equals the polynomial; entry 0x80 of the reverse table equals the
   * mirrored polynomial.
   */
  private void initLookupTable(boolean reverse) {
    if (reverse) {
      for (int i = 0; i < crcTable.length; i++) {
        int crc = i & 0xFF ^ 0;
        for (int j = 0; j < 8; j++) {
          if ((crc & CRC_LSB_MASK) != 0) {
            crc = (crc >>> 1) ^ polynomial;
          } else {
            crc >>>= 1;
          }
        }
        crcTable[i] = (byte)crc;
      }
    } else {
      for(int i = 0; i < crcTable.length; i++) {
        int crc = i & 0xFF ^ 0;
        for(int j = 0; j < 8; j++) {
          if((crc & CRC_MSB_MASK) != 0) {
            // Bits shifted above bit 7 never affect the bit-7 test and are dropped by the byte
            // cast.
            crc = (crc << 1) ^ polynomial;
          } else {
            crc <<= 1;
          }
        }
        crcTable[i] = (byte)crc;
      }
    }
    
  }
  
  @Override
  public byte[] create(final byte[][] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    int crc = initialValue;
    
    for (int i = 0; i < sources.length; i++) {
      final byte[] source = sources[i];
      ArgUtils.assertNotNull(source);
      
      for (byte b : source) {
        crc = updateCrc8(crc, b);
      }
    }
    
    // No final XOR is applied. Empty input yields the stored initial value, already mirrored in
    // reverse mode.
    byte crcAsByte = (byte) (crc);
    return new byte[] {crcAsByte};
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
        crc = updateCrc8(crc, b);
      }
    }

    byte crcAsByte = (byte) (crc);
    return new byte[] {crcAsByte};
  }
  
  /**
   * An 8-bit register is used up entirely by each byte, so no shift is left over. The same lookup
   * serves both bit orders; only the table differs.
   */
  private int updateCrc8(int crc, byte b) {
    return crcTable[(crc ^ b) & 0xFF] & 0xFF;
  }

  @Override
  public int getHashSize() {
    return CRC8_HASH_SIZE;
  }

}
