package com.valmerel.iclc.cipher.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

public class SimpleSymmetricCipherMacBuilder implements ICipherMacBuilder {
  private SecretKey secretKey;
  private final Cipher cipher;
  private final AlgorithmParameters algParams;
  private final int macSize;

  public SimpleSymmetricCipherMacBuilder(final Cipher cipher, final SecretKey secretKey) throws IllegalArgumentException {
    this(ArgUtils.checkNotNull(cipher), secretKey, null, cipher.getBlockSize());
  }

  public SimpleSymmetricCipherMacBuilder(final Cipher cipher, final SecretKey secretKey, final AlgorithmParameters algParams) throws IllegalArgumentException {
    this(ArgUtils.checkNotNull(cipher), secretKey, algParams, cipher.getBlockSize());
  }

  public SimpleSymmetricCipherMacBuilder(final Cipher cipher, final SecretKey secretKey, final AlgorithmParameters algParams, final int macSize) throws IllegalArgumentException {
    super();
    ArgUtils.assertNotNull(cipher);
    ArgUtils.assertNotNull(secretKey);
    ArgUtils.assertUIntNotZero(macSize);
    this.secretKey = secretKey;
    this.cipher = cipher;
    this.algParams = algParams;
    this.macSize = macSize;
  }

  @Override
  public AlgorithmParameters getAlgParams() {
    return this.algParams;
  }

  @Override
  public Cipher getCipher() {
    return this.cipher;
  }

  @Override
  public int getMacSize() {
    return this.macSize;
  }

  public SecretKey getSecretKey() {
    return this.secretKey;
  }

  public void setSecretKey(final SecretKey secretKey) throws IllegalArgumentException {
    ArgUtils.assertNotNull(secretKey);
    this.secretKey = secretKey;
  }

  @Override
  public byte[] encode(final byte[] data) throws IllegalArgumentException, CodecException {
    // check parameter
    ArgUtils.assertNotNull(data);
    try {
      // encode the data
      this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.algParams);
      // perform encryption - the MAC is taken from the end of the ciphertext
      final byte[] result = this.cipher.doFinal(data);
      // check underflow
      if(result.length < macSize) {
        throw new CodecException("buffer underflow: " + result.length);
      }
      // truncate exactly to the specified mac size
      return Arrays.copyOfRange(result, result.length - this.macSize, result.length);
    }
    catch (final IllegalBlockSizeException exc) {
      // the input length does not match the cipher block size
      throw new InvalidInputException(exc);
    }
    catch (final GeneralSecurityException exc) {
      // rethrow checked exception
      throw new CodecException(exc);
    }
    catch (final RuntimeException exc) {
      // unchecked exception
      throw new CodecException("internal error", exc);
    }
  }

  @Override
  public byte[] encode(final IBytes data) throws IllegalArgumentException, CodecException {
    // check parameter
    ArgUtils.assertNotNull(data);
    // delegate processing
    return this.encode(data.toArray());
  }

  @Override
  public byte[] encode(final IBytes[] data) throws IllegalArgumentException, CodecException {
    // check parameter
    ArgUtils.assertArrayNotNull(data);
    // delegate processing
    final byte[][] temp = new byte[data.length][];
    for(int i = 0; i < data.length; i++) {
      temp[i] = data[i].toArray();
    }
    return encode(temp);
  }

  @Override
  public byte[] encode(final byte[][] data) throws IllegalArgumentException, CodecException {
    // check parameter
    ArgUtils.assertArrayNotNull(data);

    // initialize cipher
    try {
      this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.algParams);
      // combine cipher text in resulting buffer by calling update() and doFinal()
      // initial buffer capacity is the mac size
      final IByteArrEncoder buffer = new DefaultByteArrEncoder(this.macSize);
      // process all data blocks in the array here
      for(final byte[] next : data) {
        // perform update - concatenate the block to the output buffer
        buffer.addByteArr(this.cipher.update(next));
      }
      // perform finalization
      buffer.addByteArr(this.cipher.doFinal());
      // check underflow
      final byte[] result = buffer.getBytes();
      if(result.length < macSize) {
        throw new CodecException("buffer underflow: " + result.length);
      }
      // truncate exactly to the specified mac size
      return Arrays.copyOfRange(result, result.length - this.macSize, result.length);
    }
    catch (final IllegalBlockSizeException exc) {
      // the input length does not match the cipher block size
      throw new InvalidInputException(exc);
    }
    catch (final GeneralSecurityException exc) {
      // rethrow checked exception
      throw new CodecException(exc);
    }
    catch (final RuntimeException exc) {
      // unchecked exception
      throw new CodecException("internal error", exc);
    }
  }
}
