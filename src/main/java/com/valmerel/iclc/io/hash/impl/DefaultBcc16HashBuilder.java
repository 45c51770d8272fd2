package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Computes a BCC16 hash as a simple XOR sum of all supplied data together with its 1-complement.
 * The 16 bit result is coded as big endian, with the MSB (most significant byte) being the real BCC sum 
 * and the LSB (least significant byte) being its 1-complement.
 */
public class DefaultBcc16HashBuilder extends AbstractHashBuilder implements IHashBuilder {
  
  /**
   * Two bytes: the XOR sum, then its complement.
   */
  private static final int BCC16_HASH_SIZE = 2;
  
  private static final byte INITIAL_VALUE = (byte)0x00;
  
  @Override
  public byte[] create(final byte[][] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    // XOR ignores order, so reordering bytes or splitting them across sources gives the same hash.
    byte bccHash = INITIAL_VALUE;
    
    for (int i = 0; i < sources.length; i++) {
      final byte[] source = sources[i];
      ArgUtils.assertNotNull(source);
      
      for (int j = 0; j < source.length; j++) {
        bccHash ^= source[j];
      }
    }
    
    // E.g. a sum of 0x5A gives {0x5A, 0xA5}; empty input gives {0x00, 0xFF}.
    return new byte[] {bccHash, (byte)~bccHash};
  }

  @Override
  public byte[] create(final IBytes[] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    byte bccHash = INITIAL_VALUE;
    
    for (int i = 0; i < sources.length; i++) {
      final IBytes source = sources[i];
      ArgUtils.assertNotNull(source);
      
      for (int j = 0; j < source.length(); j++) {
        bccHash ^= source.get(j);
      }
    }
    
    return new byte[] {bccHash, (byte)~bccHash};
  }

  @Override
  public int getHashSize() {
    return BCC16_HASH_SIZE;
  }

}
