/*
 * One-byte block check that XORs every byte of every source together in order. Because XOR ignores
 * grouping, {{0x01},{0x02}} and {{0x01,0x02}} both give 0x03. Null sources or a null element are
 * rejected.
 */
package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Computes a BCC8 hash as a simple XOR sum of all supplied data.
 */
public class DefaultBcc8HashBuilder extends AbstractHashBuilder implements IHashBuilder {
  
  private static final int BCC8_HASH_SIZE = 1;
  
  private static final byte INITIAL_VALUE = (byte)0x00;
  
  @Override
  public byte[] create(final byte[][] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    // Starting at zero means an empty input, or an array of empty sources, hashes to 0x00.
    byte bccHash = INITIAL_VALUE;
    
    for (int i = 0; i < sources.length; i++) {
      final byte[] source = sources[i];
      ArgUtils.assertNotNull(source);
      
      for (byte data : source) {
        bccHash ^= data;
      }
    }
    
    // For example {0x0F, 0xF0} gives 0xFF, and any byte repeated twice cancels to 0x00.
    return new byte[] {bccHash};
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
    
    return new byte[] {bccHash};
  }

  @Override
  public int getHashSize() {
    return BCC8_HASH_SIZE;
  }

}
