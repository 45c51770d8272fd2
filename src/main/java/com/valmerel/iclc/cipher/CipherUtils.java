package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Cipher creation utilities.
 * </p>
 */
public final class CipherUtils {
    private CipherUtils() {
    }

    /**
     * Create a zeroed-IV for AES.
     *
     * @return a new IV set with zero values suitable for CBC mode AES operations
     * @throws NoSuchAlgorithmException if AES algorithm needed for the process is not supported
     * @throws InvalidParameterSpecException if the IV parameter spec is inappropriate for the parameters object
     */
    public static AlgorithmParameters createZeroedAesIv() throws NoSuchAlgorithmException, InvalidParameterSpecException {
        // The IV length equals the AES block size of 16 bytes.
        return createZeroedIv(CipherConstants.ALGORITHM_NAME_AES, CipherConstants.BLOCK_SIZE_BYTES_AES);
    }

    /**
     * Create a zeroed-IV generic method.
     * Outside of some cases, using non-zeroed IV results in greater security and is typically advised.
     *
     * @param algorithmName the algorithm name for which to create the IV
     * @param ivByteSize the size of the IV, in bytes
     * @return a new IV set with zero values
     * @throws IllegalArgumentException if size is negative, or
     *                              if `algorithmName` is null
     * @throws NoSuchAlgorithmException if the algorithm needed for the process is not supported
     * @throws InvalidParameterSpecException if the IV parameter spec is inappropriate for the parameters object
     */
    public static AlgorithmParameters createZeroedIv(String algorithmName, int ivByteSize)
            throws IllegalArgumentException, NoSuchAlgorithmException, InvalidParameterSpecException {
        // The size is checked before the array is allocated.
        ArgUtils.assertUInt(ivByteSize);
        ArgUtils.assertNotNull(algorithmName);

        byte[] iv = new byte[ivByteSize];
        Arrays.fill(iv, (byte)0);

        return createIv(algorithmName, iv);
    }

    /**
     * Create an IV suitable for AES operations.
     *
     * @param iv complete iv
     * @return `AlgorithmParameter` which includes an IV suitable for AES operations
     * @throws IllegalArgumentException if IV is invalid for block cipher IV
     * @throws NoSuchAlgorithmException if AES algorithm is not supported
     * @throws InvalidParameterSpecException if the IV parameter spec is inappropriate for the parameters object
     */
    public static AlgorithmParameters createAesIv(byte[] iv)
            throws IllegalArgumentException, NoSuchAlgorithmException, InvalidParameterSpecException {
        // AES IVs must be exactly 16 bytes, the AES block size.
        ArgUtils.assertArraySize(iv, CipherConstants.BLOCK_SIZE_BYTES_AES);

        return createIv(CipherConstants.ALGORITHM_NAME_AES, iv);
    }

    /**
     * Create an IV parameter object from the provided bytes for the matching algorithm.
     *
     * @param algorithmName algorithm name
     * @param iv input iv value
     * @return a parameter object which includes the IV provided
     * @throws IllegalArgumentException if `algorithmName` or `iv` are null
     * @throws NoSuchAlgorithmException if no supported provider available for the algorithm
     * @throws InvalidParameterSpecException if the parameterSpec is inappropriate for the selected object
     */
    public static AlgorithmParameters createIv(String algorithmName, byte[] iv)
            throws IllegalArgumentException, NoSuchAlgorithmException, InvalidParameterSpecException {
        ArgUtils.assertNotNull(algorithmName);
        ArgUtils.assertNotNull(iv);

        // A fresh instance is needed on each call because an AlgorithmParameters object can be
        // initialized only once.
        final AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance(algorithmName);
        // IvParameterSpec keeps its own copy, so later changes to iv do not affect the returned
        // parameters.
        algorithmParameters.init(new IvParameterSpec(iv));
        return algorithmParameters;
    }

    /**
     * Create a cipher from a cipher transformation name given a separate mode and padding name.
     *
     * @param baseTransform base transform
     * @param mode ciphering mode
     * @param padding padding scheme name
     * @return a new Cipher object matching the requested transformation, mode, and padding
     * @throws IllegalArgumentException if `baseTransform` is null or empty, or if only one of `mode` and `padding` is given
     * @throws NoSuchAlgorithmException if no supported provider available for the algorithm
     * @throws NoSuchPaddingException if the padding scheme is not available in the environment
     */
    public static Cipher createCipher(String baseTransform, String mode, String padding)
            throws IllegalArgumentException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Argument checks and name building happen in createCipherTransformationName, before any
        // provider lookup.
        return Cipher.getInstance(CipherConstants.createCipherTransformationName(baseTransform, mode, padding));
    }

    /**
     * Create a cipher from a transformation name.
     *
     * @param transformationName named transformation, e.g., suitable for {@link Cipher#getInstance(String)}
     * @return Cipher for transformation
     * @see Cipher#getInstance(String)
     * @throws NoSuchAlgorithmException if no supported provider available for the transformation
     * @throws NoSuchPaddingException if the transformation padding is not available
     */
    public static Cipher createCipher(String transformationName)
            throws IllegalArgumentException, NoSuchAlgorithmException, NoSuchPaddingException {
        // There is no argument check here, so a null or unknown name is reported by
        // Cipher.getInstance.
        return Cipher.getInstance(transformationName);
    }

    /**
     * Perform XOR operation on two same-size byte arrays.
     *
     * @param aBytes first byte array
     * @param bBytes second byte array
     * @return a copy of `aBytes` where each value has changed as the result of an XOR operation with the matching byte in `bBytes`
     * @throws IllegalArgumentException if `aBytes` or `bBytes` are null or not of the same size
     */
    public static byte[] doXor(byte[] aBytes, byte[] bBytes) throws IllegalArgumentException {
        // Only aBytes is checked here; the null and length checks on bBytes happen in doXorInline.
        // The clone leaves the caller's aBytes untouched.
        ArgUtils.assertNotNull(aBytes);

        byte[] result = aBytes.clone();
        doXorInline(result, bBytes);

        return result;
    }

    /**
     * Perform XOR operation on the left hand side byte array and the right hand side byte array, inline, on the left hand side byte array.
     *
     * @param aBytes left hand side argument
     * @param bBytes right hand side argument
     * @throws IllegalArgumentException if either `aBytes` or `bBytes` are null or are not of the same size
     */
    public static void doXorInline(byte[] aBytes, byte[] bBytes) throws IllegalArgumentException {
        ArgUtils.assertNotNull(aBytes);
        ArgUtils.assertNotNull(bBytes);

        // Lengths must match exactly. The shorter array is never padded or truncated to fit.
        if(aBytes.length != bBytes.length) {
            throw new IllegalArgumentException("block size mismatch");
        }

        for(int i = 0; i < aBytes.length; i++) {
            // The compound assignment casts back to byte, e.g. 0x0F ^ 0xFF gives 0xF0.
            aBytes[i] ^= bBytes[i];
        }
    }

    /**
     * Perform XOR operation on the left hand side byte array and the same size byte array, inline, on the left hand side byte array.
     *
     * @param aBytes left hand side byte array
     * @param bBytes right hand side byte array
     * @throws IllegalArgumentException if either `aBytes` or `bBytes` are null or are not of the same size
     */
    public static void doXorInline(byte[] aBytes, IBytes bBytes) throws IllegalArgumentException {
        ArgUtils.assertNotNull(aBytes);
        ArgUtils.assertNotNull(bBytes);

        // Same length rule as the byte array overload, read through IBytes.length().
        if(aBytes.length != bBytes.length()) {
            throw new IllegalArgumentException("block size mismatch");
        }

        for(int i = 0; i < aBytes.length; i++) {
            aBytes[i] ^= bBytes.get(i);
        }
    }

    /**
     * Perform encryption operation on a single block of zero bytes matching the cipher block size.
     *
     * @param cipher the Cipher used to encrypt the zero block; it is initialized for encryption with `key`
     * @param key a key suitable for use with `cipher`
     * @return encrypted zero-block
     * @throws IllegalArgumentException if `cipher` or `key` are null
     * @throws GeneralSecurityException if the cipher cannot be initialized or the encryption fails
     */
    public static byte[] encryptZeroBlock(Cipher cipher, SecretKey key)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(cipher);
        ArgUtils.assertNotNull(key);

        // Sized by the cipher itself, e.g. 16 bytes for AES and 8 for DES.
        final byte[] result = new byte[cipher.getBlockSize()];
        Arrays.fill(result, (byte)0);

        // init replaces any earlier state of the passed cipher. The output is one block only when
        // there is no padding: with PKCS5Padding a 16-byte zero block encrypts to 32 bytes, which
        // calcCMacSubKeys rejects.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(result);
    }
}
