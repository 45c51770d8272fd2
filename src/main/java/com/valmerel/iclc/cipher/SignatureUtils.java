package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

/**
 * <p>
 * This class contains a set of convenience signature utility methods.
 * </p>
 */
public final class SignatureUtils {

    /**
     * <p>
     * This method signs data using 'SHA1withDSA' algorithm. If PrivateKey is
     * null, exception is thrown.
     * </p>
     * 
     * @param data
     *            data to be signed, not null, maybe empty
     * @param privateKey
     *            PrivateKey to sign, not null
     * @return SHA1 signature
     * @throws IllegalArgumentException
     *             invalid argument
     * @throws GeneralSecurityException
     *             GeneralSecurityException
     */
    public static byte[] signWithSha1WithDSA(byte[] data, PrivateKey privateKey) throws IllegalArgumentException,
            GeneralSecurityException {
        return sign(data, privateKey, "SHA1withDSA");
    }

    /**
     * <p>
     * This method verifies data and its signature using 'SHA1withDSA' algorithm.
     * If either data, signature, or publicKey is null, exception is thrown.
     * </p>
     * 
     * @param data
     *            data to be verified, not null
     * @param signature
     *            signature for data, not null
     * @param publicKey
     *            PublicKey, not null
     * @return true, if data is authentic, otherwise return false
     * @throws IllegalArgumentException
     *             invalid argument
     * @throws GeneralSecurityException
     *             GeneralSecurityException
     */
    public static boolean verifyWithSha1WithDSA(byte[] data, byte[] signature, PublicKey publicKey)
            throws IllegalArgumentException, GeneralSecurityException {
        return verify(data, signature, publicKey, "SHA1withDSA");
    }

    /**
     * <p>
     * This method signs data with the provided algorithm. If PrivateKey is null,
     * exception is thrown.
     * </p>
     * 
     * @param data
     *            data to be signed, not null, maybe empty
     * @param privateKey
     *            PrivateKey to sign, not null
     * @param algName
     *            algorithm to use, not null, not empty
     * @return signature
     * @throws IllegalArgumentException
     *             invalid argument
     * @throws GeneralSecurityException
     *             GeneralSecurityException
     */
    public static byte[] sign(byte[] data, PrivateKey privateKey, String algName) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertStringNotEmpty(algName);
        ArgUtils.assertNotNull(data);
        ArgUtils.assertNotNull(privateKey);
        Signature sig = Signature.getInstance(algName);
        sig.initSign(privateKey);
        sig.update(data);
        return sig.sign();
    }

    /**
     * <p>
     * This method verifies data and its signature using 'algName' algorithm. If
     * either data, signature, publicKey, or algName is null, exception is thrown.
     * </p>
     * 
     * @param data
     *            data to be verified, not null
     * @param signature
     *            signature for data, not null
     * @param publicKey
     *            PublicKey, not null
     * @param algName
     *            algorithm to use, not null, not empty
     * @return true, if data is authentic, otherwise return false
     * @throws IllegalArgumentException
     *             invalid argument
     * @throws GeneralSecurityException
     *             GeneralSecurityException
     */
    public static boolean verify(byte[] data, byte[] signature, PublicKey publicKey, String algName)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(data);
        ArgUtils.assertNotNull(signature);
        ArgUtils.assertNotNull(publicKey);
        ArgUtils.assertStringNotEmpty(algName);
        Signature sig = Signature.getInstance(algName);
        sig.initVerify(publicKey);
        sig.update(data);
        return sig.verify(signature);
    }

    /**
     * <p>
     * This is a default constructor to prevent instantiation.
     * </p>
     */
    private SignatureUtils() {
        // NO OP
    }
}
