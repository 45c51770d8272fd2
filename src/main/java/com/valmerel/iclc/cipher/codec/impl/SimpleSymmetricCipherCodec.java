/*
 * Wraps one JCE Cipher and one SecretKey as a two-way byte codec: encode encrypts and decode
 * decrypts the whole input in a single doFinal call. Both byte-array paths reinitialise the shared
 * cipher with the current key and optional parameters on every call, so no state from an earlier
 * message carries over. The IBytes overloads only check for null and pass on an array copy.
 * Failures become codec exceptions: bad length, or bad padding when decrypting, gives
 * InvalidInputException, and other security or runtime errors give CodecException.
 */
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

public class SimpleSymmetricCipherCodec implements ICipherCodec {
    /**
     * Not final, so setSecretKey can swap the key between calls; the next encode or decode uses it
     * at its own init.
     */
    private SecretKey secretKey;
    private final Cipher cipher;
    /**
     * Null when the two-argument constructor is used; init then receives null parameters and the
     * cipher supplies or demands them itself.
     */
    private final AlgorithmParameters algParams;

    public SimpleSymmetricCipherCodec(final Cipher cipher, final SecretKey secretKey) throws IllegalArgumentException {
        this(cipher, secretKey, null);
    }

    public SimpleSymmetricCipherCodec(final Cipher cipher, final SecretKey secretKey, final AlgorithmParameters algParams) throws IllegalArgumentException {
        super();
        ArgUtils.assertNotNull(cipher);
        ArgUtils.assertNotNull(secretKey);
        this.secretKey = secretKey;
        this.cipher = cipher;
        this.algParams = algParams;
    }

    @Override
    public Cipher getCipher() {
        return this.cipher;
    }

    @Override
    public AlgorithmParameters getAlgParams() {
        return this.algParams;
    }

    public SecretKey getSecretKey() {
        return this.secretKey;
    }

    public void setSecretKey(final SecretKey secretKey) throws IllegalArgumentException {
        ArgUtils.assertNotNull(secretKey);
        this.secretKey = secretKey;
    }

    @Override
    public byte[] decode(final IBytes data) throws IllegalArgumentException, CodecException {
        // Check IBytes object
        ArgUtils.assertNotNull(data);
        // Delegation
        return decode(data.toArray());
    }

    @Override
    public byte[] encode(final IBytes data) throws IllegalArgumentException, CodecException {
        // Check IBytes object
        ArgUtils.assertNotNull(data);
        // Delegation
        return encode(data.toArray());
    }

    @Override
    public byte[] encode(final byte[] data) throws IllegalArgumentException, CodecException {
        try {
            // The init must come before doFinal, as doFinal on an uninitialised cipher throws
            // IllegalStateException, which would surface here as the internal-error
            // CodecException.
            this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.algParams);
            return this.cipher.doFinal(data);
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
    public byte[] decode(final byte[] data) throws IllegalArgumentException, CodecException {
        try {
            this.cipher.init(Cipher.DECRYPT_MODE, this.secretKey, this.algParams);
            // A wrong key or damaged ciphertext that fails the padding check throws
            // BadPaddingException, so it is reported as bad input rather than as an internal
            // error.
            return this.cipher.doFinal(data);
        }
        catch (final IllegalBlockSizeException | BadPaddingException exc) {
            // the input is faulty for decryption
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
