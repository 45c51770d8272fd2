package com.valmerel.iclc.cipher.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

public class MultipleRoundsSymmetricCipherCodec implements ICipherCodec {
  private SecretKey[] secretKeys;
  private final Cipher cipher;
  private final AlgorithmParameters algParams;

  public MultipleRoundsSymmetricCipherCodec(final Cipher cipher, final SecretKey[] secretKeys)
      throws IllegalArgumentException {
    this(cipher, secretKeys, null);
  }

  public MultipleRoundsSymmetricCipherCodec(final Cipher cipher, final SecretKey[] secretKeys, final AlgorithmParameters algParams)
      throws IllegalArgumentException {
    super();
    ArgUtils.assertNotNull(cipher);
    ArgUtils.assertArrayNotEmptyAndNotNull(secretKeys);
    this.secretKeys = secretKeys.clone();
    this.cipher = cipher;
    this.algParams = algParams;
  }

  public Cipher getCipher() {
    return this.cipher;
  }

  public AlgorithmParameters getAlgParams() {
    return this.algParams;
  }

  /**
   ** Returns a clone of the secret key array.
   *
   * @see #setSecretKeys
   * @return the secret key array clone - never {@code null}
   */
  public SecretKey[] getSecretKeys() {
    return this.secretKeys.clone();
  }

  /**
   ** Sets the clone of the secret key array.
   *
   * @param secretKeys SecretKey[] the secret key array
   * @throws IllegalArgumentException if the given key array is {@code null} or empty
   * @see #getSecretKeys
   */
  public void setSecretKeys(final SecretKey[] secretKeys) throws IllegalArgumentException {
    ArgUtils.assertArrayNotEmptyAndNotNull(secretKeys);
    this.secretKeys = secretKeys.clone();
  }

  /**
   ** Decodes the given IBytes object with the composite cipher.
   * <p>
   * Performs a {@code decrypt-rn-r1} operation using the composite cipher.
   *
   * @see MultipleRoundsSymmetricCipherCodec#decode(byte[])
   * @param data IBytes cipher text
   * @return Unencrypted data generated from the ciphertext input
   * @throws IllegalArgumentException if the input is {@code null}
   * @throws CodecException in case of an mutation failure
   */
  @Override
  public byte[] decode(final IBytes data) throws IllegalArgumentException, CodecException {
    // Checking IBytes Object
    ArgUtils.assertNotNull(data);
    // Apply to the decrypt operation
    return decode(data.toArray());
  }

  /**
   ** Encodes the given IBytes object with the composite cipher.
   * <p>
   * Performs a {@code encrypt-r1-rn} operation using the composite cipher.
   *
   * @see MultipleRoundsSymmetricCipherCodec#encode(byte[])
   * @param data IBytes plaintext
   * @return Ciphertext generated from the plaintext input
   * @throws IllegalArgumentException if the input is {@code null}
   * @throws CodecException in case of an mutation failure
   */
  @Override
  public byte[] encode(final IBytes data) throws IllegalArgumentException, CodecException {
    // Checking IBytes Object
    ArgUtils.assertNotNull(data);
    // Apply to the encrypt operation
    return encode(data.toArray());
  }

  /**
   ** Encodes the given plaintext with the underlying composite cipher.
   *
   * <p>
   * Performs a {@code encrypt-r1-rn} operation using the composite cipher.
   *
   * @see MultipleRoundsSymmetricCipherCodec
   * @param data byte[] plaintext
   * @return Ciphertext generated from the plaintext input.
   * @throws IllegalArgumentException if the input is {@code null}
   * @throws CodecException in case of an mutation failure
   */
  @Override
  public byte[] encode(byte[] data) throws IllegalArgumentException, CodecException {
    // Checking data, data length will be checked by the cipher itself (not null is enough here)
    ArgUtils.assertNotNull(data);
    // Apply to the encrypt operation
    for (int r = 0; r < secretKeys.length; r++) {
      try {
        cipher.init(Cipher.ENCRYPT_MODE, secretKeys[r], algParams);
        data = cipher.doFinal(data);
      }
      catch (IllegalBlockSizeException e) {
        throw new InvalidInputException(e);
      }
      catch (GeneralSecurityException e) {
        throw new CodecException(e);
      }
      catch (RuntimeException e) {
        // unchecked exception
        throw new CodecException("internal error - r: " + (r + 1), e);
      }
    }
    // Return result
    return data;
  }
  
  /**
   ** Decodes the given ciphertext with the underlying composite cipher.
   *
   * <p>
   * Performs a {@code decrypt-rn-r1} operation using the composite cipher.
   *
   * @see MultipleRoundsSymmetricCipherCodec
   * @param data byte[] cipher text
   * @return Unencrypted data generated from the ciphertext input.
   * @throws IllegalArgumentException if the input is {@code null}
   * @throws CodecException in case of an mutation failure
   */
  @Override
  public byte[] decode(byte[] data) throws IllegalArgumentException, CodecException {
    // Checking data, data length will be checked by the cipher itself (not null is enough here)
    ArgUtils.assertNotNull(data);
    // Apply to the decrypt operation
    for (int r = (secretKeys.length - 1); r >= 0; r--) {
      try {
        cipher.init(Cipher.DECRYPT_MODE, secretKeys[r], algParams);
        data = cipher.doFinal(data);
      }
      catch (IllegalBlockSizeException | BadPaddingException e) {
        throw new InvalidInputException(e);
      }
      catch (GeneralSecurityException e) {
        throw new CodecException(e);
      }
      catch (RuntimeException e) {
        // unchecked exception
        throw new CodecException("internal error- r: " + (r + 1), e);
      }
    }
    // Return result
    return data;
  }
}
