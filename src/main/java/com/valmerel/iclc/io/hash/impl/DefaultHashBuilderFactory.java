/*
 * Maps each requested hash kind to a new instance of the matching builder class, passing the
 * caller's parameters through to its constructor.
 */
package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.io.hash.IHashBuilderFactory;

import java.security.NoSuchAlgorithmException;

/**
 * Default hash builder factory implementing {@link IHashBuilderFactory}.
 */
public class DefaultHashBuilderFactory implements IHashBuilderFactory {

  @Override
  public IHashBuilder createCrc8HashBuilder(int polynomial, int initialValue, boolean reverse)
      throws IllegalArgumentException {
    return new CachedCrc8HashBuilder(polynomial, initialValue, reverse);
  }

  @Override
  public IHashBuilder createCrc16CcittHashBuilder(
      int initialValue, 
      boolean reverse,
      boolean encodeCrcAsLittleEndian) 
          throws IllegalArgumentException {
    // The polynomial is fixed to 0x1021; when reverse is true, the CRC16 constructor bit-reverses
    // it to 0x8408 and also reverses the initial value.
    return new CachedCrc16HashBuilder(0x1021, initialValue, reverse, encodeCrcAsLittleEndian);
  }

  @Override
  public IHashBuilder createCrc32HashBuilder(
      long polynomial, 
      long initialValue, 
      boolean reverse,
      boolean encodeCrcAsLittleEndian) 
          throws IllegalArgumentException {
    return new CachedCrc32HashBuilder(polynomial, initialValue, reverse, encodeCrcAsLittleEndian);
  }

  @Override
  public IHashBuilder createMd5HashBuilder() {
    try {
      return new DefaultMD5HashBuilder();
    } catch (NoSuchAlgorithmException e) {
      // The checked exception from the digest lookup becomes an unchecked one, so callers need no
      // handler.
      throw new IllegalStateException("MD5 not available", e);
    }
  }

  
}
