/*
 * MD5 hash builder backed by one MessageDigest per instance. Each create resets the digest, feeds
 * the sources in order, and then digests them into a 16-byte result. Because the digest is shared
 * state, calls on one instance must not overlap.
 */
package com.valmerel.iclc.io.hash.impl;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Conventional MD5 hash builder returning a 128bit (16 byte) MD5 hash.
 */
public class DefaultMD5HashBuilder extends AbstractHashBuilder implements IHashBuilder {
  
  private static final int MD5_HASH_SIZE = 16;
  
  /**
   * Obtained once in the constructor and reused by every create call.
   */
  private final MessageDigest md5Digest;

  public DefaultMD5HashBuilder() throws NoSuchAlgorithmException {
    md5Digest = MessageDigest.getInstance("MD5");
  }

  @Override
  public byte[] create(final byte[][] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    md5Digest.reset(); // discard any state left from a previous hash
    
    for (int i = 0; i < sources.length; i++) {
      final byte[] source = sources[i];
      ArgUtils.assertNotNull(source);
      md5Digest.update(source);
    }
    
    return doCreateMd5();
  }

  @Override
  public byte[] create(final IBytes[] sources) 
      throws IllegalArgumentException {
    ArgUtils.assertNotNull(sources);
    md5Digest.reset(); // discard any state left from a previous hash
    
    for (int i = 0; i < sources.length; i++) {
      final IBytes source = sources[i];
      ArgUtils.assertNotNull(source);
      // Each IBytes is copied to an array first because MessageDigest only accepts byte arrays
      // here.
      md5Digest.update(source.toArray());
    }
    
    return doCreateMd5();
  }
  
  private byte[] doCreateMd5() {
    byte[] md5Hash = md5Digest.digest();
    // The length check turns an unexpected result into an IllegalStateException instead of a hash
    // that would never match getHashSize in verify.
    if (md5Hash == null || md5Hash.length != MD5_HASH_SIZE) {
      throw new IllegalStateException(
          "internal error, unexpected MD5 hash size: " + 
              HexStringUtils.ubyteArrToHexString(md5Hash));
    }
    
    return md5Hash;
  }

  @Override
  public int getHashSize() {
    return MD5_HASH_SIZE;
  }

}
