package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.ArrayUtils;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECNamedCurveSpec;

/**
 * <p>
 * This class contains a set of convenience KEY utility methods.
 * </p>
 */
public final class KeyUtils {

    public static final byte FILL_BYTE = (byte) 255;
    public static final char FILL_CHAR = (char) 255;

    /**
     * <p>
     * This method invalidates password, i.e. it overwrites password with
     * <code>(char)255</code>s.
     * </p>
     * 
     * @param password
     *            password to be invalidated, maybe null or empty
     */
    public static void invalidate(char[] password) {
        if (password == null || password.length == 0) {
            return;
        }
        Arrays.fill(password, FILL_CHAR);
    }

    /**
     * <p>
     * This method invalidates key, i.e. it overwrites key with <code>255</code>
     * s.
     * </p>
     * 
     * @param key
     *            key to be invalidated, maybe null or empty
     */
    public static void invalidate(byte[] key) {
        if (key == null || key.length == 0) {
            return;
        }
        Arrays.fill(key, FILL_BYTE);
    }

    /**
     * <p>
     * This method creates a new randomly generated 128bits AES
     * <code>SecretKey</code>.
     * </p>
     * 
     * @return SecretKey, 128bits long
     * @throws GeneralSecurityException unexpected GeneralSecurityException
     */
    public static SecretKey createRandomAes128Key() throws GeneralSecurityException {
        return createRandomSecretKey("AES", 128);
    }

    /**
     * <p>
     * This method creates a new randomly generated 192bits AES
     * <code>SecretKey</code>.
     * </p>
     * 
     * @return SecretKey, 192bits long
     * @throws GeneralSecurityException unexpected GeneralSecurityException
     */
    public static SecretKey createRandomAes192Key() throws GeneralSecurityException {
        return createRandomSecretKey("AES", 192);
    }

    /**
     * <p>
     * This method creates a new randomly generated 256bits AES
     * <code>SecretKey</code>.
     * </p>
     * 
     * @return SecretKey, 256bits long
     * @throws GeneralSecurityException unexpected GeneralSecurityException
     */
    public static SecretKey createRandomAes256Key() throws GeneralSecurityException {
        return createRandomSecretKey("AES", 256);
    }

    /**
     * <p>
     * This method creates a new AES <code>SecretKey</code> from the given array.
     * </p>
     * 
     * @param key byte array, with required length
     * @return SecretKey using the byte array
     * @throws IllegalArgumentException invalid byte array size
     */
    public static SecretKey createAes128Key(byte[] key) throws IllegalArgumentException {
        ArgUtils.assertArraySize(key, 16);
        return new SecretKeySpec(key, 0, key.length, "AES");
    }

    /**
     * <p>
     * This method creates a new AES <code>SecretKey</code> from the given array.
     * </p>
     * 
     * @param key byte array, with required length
     * @return SecretKey using the byte array
     * @throws IllegalArgumentException invalid byte array size
     */
    public static SecretKey createAes192Key(byte[] key) throws IllegalArgumentException {
        ArgUtils.assertArraySize(key, 24);
        return new SecretKeySpec(key, 0, key.length, "AES");
    }

    /**
     * <p>
     * This method creates a new AES <code>SecretKey</code> from the given array.
     * </p>
     * 
     * @param key byte array, with required length
     * @return SecretKey using the byte array
     * @throws IllegalArgumentException invalid byte array size
     */
    public static SecretKey createAes256Key(byte[] key) throws IllegalArgumentException {
        ArgUtils.assertArraySize(key, 32);
        return new SecretKeySpec(key, 0, key.length, "AES");
    }

    /**
     * <p>
     * This method creates a new randomly generated 56bits DES
     * <code>SecretKey</code>.
     * </p>
     * 
     * @return SecretKey, 56bits long
     * @throws GeneralSecurityException unexpected GeneralSecurityException
     */
    public static SecretKey createRandomDesKey() throws GeneralSecurityException {
        return createRandomSecretKey("DES", 56);
    }

    /**
     * <p>
     * This method creates a new randomly generated 112bits 3DES
     * <code>SecretKey</code>.
     * </p>
     * 
     * @return SecretKey, 112bits long
     * @throws GeneralSecurityException unexpected GeneralSecurityException
     */
    public static SecretKey createRandom2K3DesKey() throws GeneralSecurityException {
        return createRandomSecretKey("DESede", 112);
    }

    /**
     * <p>
     * This method creates a new randomly generated 168bits 3DES
     * <code>SecretKey</code>.
     * </p>
     * 
     * @return SecretKey, 168bits long
     * @throws GeneralSecurityException unexpected GeneralSecurityException
     */
    public static SecretKey createRandom3K3DesKey() throws GeneralSecurityException {
        return createRandomSecretKey("DESede", 168);
    }

    /**
     * <p>
     * This method creates a new DES <code>SecretKey</code> from the given array.
     * </p>
     * 
     * @param key byte array, with required length
     * @return SecretKey using the byte array
     * @throws IllegalArgumentException invalid byte array size
     */
    public static SecretKey createDesKey(byte[] key) throws IllegalArgumentException {
        ArgUtils.assertArraySize(key, 8);
        return new SecretKeySpec(key, 0, key.length, "DES");
    }

    /**
     * <p>
     * This method creates a new 2-key 3DES <code>SecretKey</code> from the given
     * array.
     * </p>
     * 
     * @param key byte array, with required length
     * @return SecretKey using the byte array
     * @throws IllegalArgumentException invalid byte array size
     */
    public static SecretKey create2K3DesKey(byte[] key) throws IllegalArgumentException {
        ArgUtils.assertArraySize(key, 16);
        byte[] tmp1 = Arrays.copyOf(key, key.length / 2);
        byte[] keyFixed = ArrayUtils.append(key, tmp1);
        Arrays.fill(tmp1, FILL_BYTE);
        SecretKey secretKey = new SecretKeySpec(keyFixed, 0, keyFixed.length, "DESede");
        Arrays.fill(keyFixed, FILL_BYTE);
        return secretKey;
    }

    /**
     * <p>
     * This method creates a new 3-key 3DES <code>SecretKey</code> from the given
     * array.
     * </p>
     * 
     * @param key byte array, with required length
     * @return SecretKey using the byte array
     * @throws IllegalArgumentException invalid byte array size
     */
    public static SecretKey create3K3DesKey(byte[] key) throws IllegalArgumentException {
        ArgUtils.assertArraySize(key, 24);
        return new SecretKeySpec(key, 0, key.length, "DESede");
    }

    /**
     * <p>
     * This method creates a new 128bits XTEA <code>SecretKey</code> from the
     * given array.
     * </p>
     * 
     * @param key byte array, with required length
     * @return SecretKey using the byte array
     * @throws IllegalArgumentException invalid byte array size
     */
    public static SecretKey createXteaKey(byte[] key) throws IllegalArgumentException {
        ArgUtils.assertArraySize(key, 16);
        return new SecretKeySpec(key, 0, key.length, "XTEA");
    }

    /**
     * <p>
     * This method creates a new randomly generated 1024bits DSA
     * <code>KeyPair</code>.
     * </p>
     * 
     * @return KeyPair, 1024bits long
     * @throws GeneralSecurityException unexpected GeneralSecurityException
     */
    public static KeyPair createRandomDsaKeyPair() throws GeneralSecurityException {
        KeyPairGenerator dsaKeyPairGenerator = KeyPairGenerator.getInstance("DSA");
        dsaKeyPairGenerator.initialize(1024);
        // DSA keypair generation
        return dsaKeyPairGenerator.generateKeyPair();
    }

    /**
     * <p>
     * This method creates a new EC keypair using secp192r1 parameters.
     * </p>
     * 
     * @return keypair
     */
    public static KeyPair createRandomEcSecp192r1KeyPair() throws GeneralSecurityException {
        return createRandomEcKeyPair("secp192r1");
    }

    /**
     * <p>
     * This method creates a new EC keypair using secp224r1 parameters.
     * </p>
     * 
     * @return keypair
     */
    public static KeyPair createRandomEcSecp224r1KeyPair() throws GeneralSecurityException {
        return createRandomEcKeyPair("secp224r1");
    }

    /**
     * <p>
     * This method creates a new EC keypair using secp256r1 parameters.
     * </p>
     * 
     * @return keypair
     */
    public static KeyPair createRandomEcSecp256r1KeyPair() throws GeneralSecurityException {
        return createRandomEcKeyPair("secp256r1");
    }

    /**
     * <p>
     * This method creates a new EC keypair using the parameters of the given
     * named curve.
     * </p>
     * 
     * @return keypair
     */
    public static KeyPair createRandomEcKeyPair(String curveName) throws GeneralSecurityException {
        KeyPairGenerator gen = createEcKeyPairGenerator(curveName);
        return gen.generateKeyPair();
    }

    // Affine x and y of the public point, each as an unsigned big-endian integer
    // padded or truncated to the field size in bytes
    public static byte[] createEcPublicKeyRawPointData(PublicKey pk) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertNotNull(pk);
        if (!(pk instanceof ECPublicKey)) {
            throw new IllegalArgumentException("invalid PK type: " + pk.getClass());
        }
        ECPublicKey pk2 = (ECPublicKey) pk;

        ECPoint w = pk2.getW();
        int i = (pk2.getParams().getCurve().getField().getFieldSize() + 7) >> 3;
        BigInteger t1 = w.getAffineX();
        BigInteger t2 = w.getAffineY();
        if (t1 == null || t2 == null) {
            throw new IllegalArgumentException("unexpected ec point");
        }
        byte[] t3 = t1.toByteArray();
        byte[] t4 = t2.toByteArray();
        byte[] out = new byte[i * 2];
        if (t3.length <= i) {
            System.arraycopy(t3, 0, out, i - t3.length, t3.length);
        } else {
            System.arraycopy(t3, t3.length - i, out, 0, i);
        }
        if (t4.length <= i) {
            System.arraycopy(t4, 0, out, i * 2 - t4.length, t4.length);
        } else {
            System.arraycopy(t4, t4.length - i, out, i, i);
        }

        return out;
    }

    // I2OSP(x, keysize), unsigned integer to byte array
    public static byte[] createEcPrivateKeyRawValueData(PrivateKey pk) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertNotNull(pk);
        if (!(pk instanceof ECPrivateKey)) {
            throw new IllegalArgumentException("invalid PK type: " + pk.getClass());
        }
        ECPrivateKey pk2 = (ECPrivateKey) pk;

        int i = (pk2.getParams().getCurve().getField().getFieldSize() + 7) >> 3;
        BigInteger t1 = pk2.getS();
        if (t1 == null) {
            throw new IllegalArgumentException("unexpected ec value");
        }
        byte[] t2 = t1.toByteArray();
        byte[] out = new byte[i];
        if (t2.length <= i) {
            System.arraycopy(t2, 0, out, i - t2.length, t2.length);
        } else {
            System.arraycopy(t2, t2.length - i, out, 0, i);
        }

        return out;
    }

    public static PublicKey createEcSecp192r1PublicKeyFromRawPointData(byte[] data) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertArraySize(data, 48);
        return createEcPublicKeyFromRawPointData("secp192r1", data);
    }

    public static PrivateKey createEcSecp192r1PrivateKeyFromRawValueData(byte[] data) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertArraySize(data, 24);
        return createEcPrivateKeyFromRawValueData("secp192r1", data);
    }

    public static PublicKey createEcSecp224r1PublicKeyFromRawPointData(byte[] data) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertArraySize(data, 56);
        return createEcPublicKeyFromRawPointData("secp224r1", data);
    }

    public static PrivateKey createEcSecp224r1PrivateKeyFromRawValueData(byte[] data) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertArraySize(data, 28);
        return createEcPrivateKeyFromRawValueData("secp224r1", data);
    }

    public static PublicKey createEcSecp256r1PublicKeyFromRawPointData(byte[] data) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertArraySize(data, 64);
        return createEcPublicKeyFromRawPointData("secp256r1", data);
    }

    public static PrivateKey createEcSecp256r1PrivateKeyFromRawValueData(byte[] data) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertArraySize(data, 32);
        return createEcPrivateKeyFromRawValueData("secp256r1", data);
    }

    private static PublicKey createEcPublicKeyFromRawPointData(String curveName, byte[] data)
            throws IllegalArgumentException, GeneralSecurityException {
        ECParameterSpec curve = createEcParamsWithCurveName(curveName);
        KeyFactory keyFactory = createEcKeyFactory();
        return KeyUtils.createEcPublicKeyFromRawPointData(keyFactory, curve, data);
    }

    private static PublicKey createEcPublicKeyFromRawPointData(KeyFactory keyFactory, ECParameterSpec curve, byte[] data)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyFactory);
        ArgUtils.assertNotNull(curve);
        ArgUtils.assertArrayNotEmpty(data);

        if (data.length % 2 != 0) {
            throw new IllegalArgumentException("invalid array size");
        }
        int ksize = data.length / 2;

        // leading zero byte keeps the coordinates non-negative
        byte[] t1 = new byte[ksize + 1];
        t1[0] = 0;
        System.arraycopy(data, 0, t1, 1, ksize);
        byte[] t2 = new byte[ksize + 1];
        t2[0] = 0;
        System.arraycopy(data, ksize, t2, 1, ksize);

        BigInteger x = new BigInteger(t1);
        BigInteger y = new BigInteger(t2);
        ECPoint w = new ECPoint(x, y);

        return keyFactory.generatePublic(new ECPublicKeySpec(w, curve));
    }

    private static PrivateKey createEcPrivateKeyFromRawValueData(String curveName, byte[] data)
            throws IllegalArgumentException, GeneralSecurityException {
        ECParameterSpec curve = createEcParamsWithCurveName(curveName);
        KeyFactory keyFactory = createEcKeyFactory();
        return KeyUtils.createEcPrivateKeyFromRawValueData(keyFactory, curve, data);
    }

    private static PrivateKey createEcPrivateKeyFromRawValueData(KeyFactory keyFactory, ECParameterSpec curve, byte[] data)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyFactory);
        ArgUtils.assertNotNull(curve);
        ArgUtils.assertArrayNotEmpty(data);

        // byte array to unsigned integer

        byte[] t1 = new byte[data.length + 1];
        t1[0] = 0;
        System.arraycopy(data, 0, t1, 1, data.length);

        BigInteger s = new BigInteger(t1);
        ECPrivateKeySpec ecPrivateKeySpec = new ECPrivateKeySpec(s, curve);
        PrivateKey pk = keyFactory.generatePrivate(ecPrivateKeySpec);
        return pk;
    }

    private static KeyFactory createEcKeyFactory() throws GeneralSecurityException {
        KeyFactory keyFactory = KeyFactory.getInstance("EC");
        return keyFactory;
    }

    private static KeyPairGenerator createEcKeyPairGenerator(String curveName) throws GeneralSecurityException {
        ECParameterSpec curve = createEcParamsWithCurveName(curveName);
        KeyPairGenerator ecKeyPairGenerator = createEcKeyPairGenerator();
        SecureRandom random = new java.security.SecureRandom();
        ecKeyPairGenerator.initialize(curve, random);
        return ecKeyPairGenerator;
    }

    private static KeyPairGenerator createEcKeyPairGenerator() throws GeneralSecurityException {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        return gen;
    }

    private static ECParameterSpec createEcParamsWithCurveName(String name) throws IllegalArgumentException,
            GeneralSecurityException {
        ArgUtils.assertStringNotEmpty(name);
        ECNamedCurveParameterSpec parameterSpec = ECNamedCurveTable.getParameterSpec(name);
        return new ECNamedCurveSpec(parameterSpec.getName(), parameterSpec.getCurve(), parameterSpec.getG(),
                parameterSpec.getN());
    }

    public static KeyPair createRandomRsaKeyPair(int keySize) throws GeneralSecurityException {
        ArgUtils.assertUIntNotZero(keySize);
        KeyPairGenerator rsaKeyPairGenerator = KeyPairGenerator.getInstance("RSA");
        rsaKeyPairGenerator.initialize(keySize);
        // RSA keypair generation
        return rsaKeyPairGenerator.generateKeyPair();
    }

    private static SecretKey createRandomSecretKey(String algName, int keySize) throws GeneralSecurityException {
        KeyGenerator gen = KeyGenerator.getInstance(algName);
        gen.init(keySize, new SecureRandom());
        return gen.generateKey();
    }

    /**
     * <p>
     * This is a default constructor to prevent instantiation.
     * </p>
     */
    private KeyUtils() {
        // NO OP
    }
}
