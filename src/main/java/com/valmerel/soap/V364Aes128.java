/*
 * Wraps one AES cipher in CBC mode without padding, fixed to the key and IV given at construction.
 * Both encrypt and decrypt reinitialize the same Cipher with that key and IV before a single
 * doFinal. So no chaining state carries between calls, and equal inputs give equal outputs. Any
 * failure, including a cipher that could not be created, comes out as IllegalStateException.
 */
package com.valmerel.soap;

import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class V364Aes128 {
    private final Logger logger = Logger.getLogger(TAG);
    private static final String TAG = "Aes128";

    private SecretKeySpec key;
    private AlgorithmParameterSpec spec;
    private Cipher cipher;

    /**
     * A key or IV of the wrong length is not rejected here; the error surfaces at the first
     * encrypt or decrypt call.
     */
    public V364Aes128(byte[] chiperKey, byte[] iv) {
        createSpec(iv);
        createAes128Csp(chiperKey);
    }

    private void createSpec(byte[] iv) {
        spec = new IvParameterSpec(iv);
    }

    private void createAes128Csp(byte[] chiperKey) {

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            key = new SecretKeySpec(chiperKey, "AES");
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            // Only a warning is logged and cipher stays null, so later encrypt or decrypt calls
            // fail and throw IllegalStateException.
            logger.log(Level.WARNING, ex.getMessage());
        }
    }

    /**
     * With NoPadding the input length must be a multiple of 16 bytes, or doFinal throws. The
     * output has the same length as the input, e.g. 32 bytes in, 32 out.
     */
    public byte[] encrypt(byte[] plainText) {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, spec);
            return cipher.doFinal(plainText);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /**
     * The same block rule as encrypt applies. No padding is stripped, so the caller gets every
     * decrypted byte, including any filler it added before encrypting.
     */
    public byte[] decrypt(byte[] cipherText) {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            return cipher.doFinal(cipherText);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Decryption failed", e);
        }
    }

}
