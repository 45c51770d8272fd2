/*
 * Shared layer for hash builders that turns every single-source and IBytes-expected call into the
 * subclass's array-based create and getHashSize. Subclasses only supply create for byte[][] and
 * IBytes[], plus the hash size. Each verify computes a fresh hash and compares it byte by byte
 * with the expected one.
 */
package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.util.Arrays;

public abstract class AbstractHashBuilder implements IHashBuilder {

  @Override
  public byte[] create(byte[] source) throws IllegalArgumentException {
    // A single source is wrapped as a one-element array, so it hashes the same as that array
    // passed alone.
    return create(new byte[][] {source});
  }

  @Override
  public byte[] create(IBytes source) throws IllegalArgumentException {
    return create(new IBytes[] {source});
  }

  @Override
  public boolean verify(byte[][] sources, byte[] expectedHash) throws IllegalArgumentException {
    ArgUtils.assertNotNull(expectedHash);
    // A length mismatch can never match, so this returns false without hashing; e.g. a 3-byte
    // expected value against a 2-byte hash size is rejected at once. A null expected hash is
    // rejected by assertNotNull instead of returning false.
    if (expectedHash.length != getHashSize()) {
      return false;
    }
    
    byte[] hash = create(sources);
    return Arrays.equals(hash, expectedHash);
  }

  @Override
  public boolean verify(IBytes[] sources, byte[] expectedHash) throws IllegalArgumentException {
    ArgUtils.assertNotNull(expectedHash);
    if (expectedHash.length != getHashSize()) {
      return false;
    }
    
    byte[] hash = create(sources);
    return Arrays.equals(hash, expectedHash);
  }

  @Override
  public boolean verify(IBytes[] sources, IBytes expectedHash) throws IllegalArgumentException {
    // The expected IBytes is converted to a byte array and checked through the byte[] overload, so
    // the size check applies here too.
    ArgUtils.assertNotNull(expectedHash);
    return verify(sources, expectedHash.toArray());
  }

  @Override
  public boolean verify(byte[] source, byte[] expectedHash) throws IllegalArgumentException {
    ArgUtils.assertNotNull(expectedHash);
    if (expectedHash.length != getHashSize()) {
      return false;
    }
    
    byte[] hash = create(source);
    return Arrays.equals(hash, expectedHash);
  }

  @Override
  public boolean verify(IBytes source, byte[] expectedHash) throws IllegalArgumentException {
    ArgUtils.assertNotNull(expectedHash);
    if (expectedHash.length != getHashSize()) {
      return false;
    }
    
    byte[] hash = create(source);
    return Arrays.equals(hash, expectedHash);
  }

  @Override
  public boolean verify(IBytes source, IBytes expectedHash) throws IllegalArgumentException {
    ArgUtils.assertNotNull(expectedHash);
    return verify(source, expectedHash.toArray());
  }
  
}
