package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Cipher related constant values.
 */
public final class CipherConstants {

    /**
     * Character used to separate cipher transformation name fields.
     *
     * @see javax.crypto.Cipher#getInstance(String)
     * @see javax.crypto.CipherSpi
     */
    public static final char CIPHER_TRANSFORMATION_NAME_SEPARATOR = '/';

    // cipher names are defined in standard names

    /**
     * Algorithm name for Advanced Encryption Standard.
     */
    public static final String ALGORITHM_NAME_AES = "AES";

    /**
     * Algorithm name for XTEA.
     */
    public static final String ALGORITHM_NAME_XTEA = "XTEA";

    /**
     * Algorithm name for Data Encryption Standard.
     */
    public static final String ALGORITHM_NAME_DES = "DES";

    /**
     * Algorithm name for Triple Data Encryption Standard.
     */
    public static final String ALGORITHM_NAME_3DES = "DESede";

    /**
     * Algorithm name for Rivest-Shamir-Adleman.
     */
    public static final String ALGORITHM_NAME_RSA = "RSA";

    /**
     * Algorithm name for Elliptic Curve Integrated Encryption Scheme.
     */
    public static final String ALGORITHM_NAME_ECIES = "ECIES";

    /**
     * Algorithm name for Triple Data Encryption Standard.
     */
    public static final String ALGORITHM_NAME_TDES = "DESede";

    /**
     * Mode name for Electronic Code Book.
     */
    public static final String ALGORITHM_MODE_NAME_ECB = "ECB";

    /**
     * Mode name for Cipher-block chaining.
     */
    public static final String ALGORITHM_MODE_NAME_CBC = "CBC";

    /**
     * Mode name for Propagating cipher-block chaining.
     */
    public static final String ALGORITHM_MODE_NAME_PCBC = "PCBC";

    /**
     * Mode name for Cipher feedback.
     */
    public static final String ALGORITHM_MODE_NAME_CFB = "CFB";

    /**
     * Mode name for Output feedback.
     */
    public static final String ALGORITHM_MODE_NAME_OFB = "OFB";

    /**
     * Mode name for counter.
     */
    public static final String ALGORITHM_MODE_NAME_CTR = "CTR";

    /**
     * Mode name for Ciphertext stealing.
     */
    public static final String ALGORITHM_MODE_NAME_CTS = "CTS";

    /**
     * Mode name none.
     */
    public static final String ALGORITHM_MODE_NAME_NONE = "NONE";

    /**
     * Padding scheme name for PKCS5.
     */
    public static final String PADDING_NAME_PKCS5 = "PKCS5Padding";

    /**
     * Padding scheme name for PKCS1.
     */
    public static final String PADDING_NAME_PKCS1 = "PKCS1Padding";

    /**
     * Padding scheme name for SSL3.
     */
    public static final String PADDING_NAME_SSL3 = "SSL3Padding";

    /**
     * Padding scheme name for ISO10126-2.
     */
    public static final String PADDING_NAME_ISO10126 = "ISO10126Padding";

    /**
     * Padding scheme name for none.
     */
    public static final String PADDING_NAME_NONE = "NoPadding";

    /**
     * XTEA cipher block size bytes.
     */
    public static final int BLOCK_SIZE_BYTES_XTEA = 8;

    /**
     * AES cipher block size bytes.
     */
    public static final int BLOCK_SIZE_BYTES_AES = 16;

    /**
     * DES cipher block size bytes.
     */
    public static final int BLOCK_SIZE_BYTES_DES = 8;

    /**
     * 3-DES cipher block size bytes.
     */
    public static final int BLOCK_SIZE_BYTES_3DES = 8;

    /**
     * XTEA cipher block size bits.
     */
    public static final int BLOCK_SIZE_BITS_XTEA = 64;

    /**
     * AES cipher block size bits.
     */
    public static final int BLOCK_SIZE_BITS_AES = 128;

    /**
     * DES cipher block size bits.
     */
    public static final int BLOCK_SIZE_BITS_DES = 64;

    /**
     * 3-DES cipher block size bits.
     */
    public static final int BLOCK_SIZE_BITS_3DES = 64;

    /**
     * Create Cipher transformation name by concatenating mode and padding naming parts with a separating character
     * after base Transform.
     *
     * @param baseTransform base transform
     * @param mode named mode
     * @param padding padding scheme
     * @return a single transformation name in format {@code <baseTransform>[/<mode>/<padding>]}.
     * @throws IllegalArgumentException if basic transform is null or empty, or if only one of mode and padding is
     * given.
     */
    public static final String createCipherTransformationName(String baseTransform, String mode, String padding)
            throws IllegalArgumentException {
        // The base name is required even when mode and padding are left out.
        ArgUtils.assertStringNotEmpty(baseTransform);

        // mode and padding names are optional
        if((mode != null && mode.length() != 0) || (padding != null && padding.length() != 0)) {
            // Reached when either part is given, and both are then required. So mode "CBC" with a
            // null or empty padding throws instead of building "AES/CBC/".
            ArgUtils.assertStringNotEmpty(mode);
            ArgUtils.assertStringNotEmpty(padding);
            // mode is a String, so the char separator joins as text; two chars added together
            // would give a numeric sum. Example: "AES", "CBC", "NoPadding" gives
            // "AES/CBC/NoPadding".
            baseTransform += CIPHER_TRANSFORMATION_NAME_SEPARATOR + mode + CIPHER_TRANSFORMATION_NAME_SEPARATOR +
                    padding;
        }
        // With both parts null or empty the base is returned unchanged, e.g. "RSA".
        // Cipher.getInstance then applies the provider's default mode and padding.
        return baseTransform;
    }

    /**
     * Constants and a static helper only, so the class cannot be instantiated.
     */
    private CipherConstants() {
    }
}
