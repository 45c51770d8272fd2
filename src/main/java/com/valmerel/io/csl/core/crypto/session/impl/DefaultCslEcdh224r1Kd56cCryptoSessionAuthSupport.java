package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.cipher.KeyUtils;
import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.cipher.codec.impl.SimpleCMacBuilder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.ArrayUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.CslEcdhUtils;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslEcdhCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the session's symmetric keys. First an ECDH shared secret is computed from the remote
 * public key and the local private key. Then an AES-128 CMAC keyed with rndC||rndS turns that
 * secret into a key derivation key. Finally, counter-based CMAC derivation produces the payload
 * key and the signature key.
 */
public class DefaultCslEcdh224r1Kd56cCryptoSessionAuthSupport
        implements ICslEcdhCryptoSessionAuthSupport {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCslEcdh224r1Kd56cCryptoSessionAuthSupport.class);

    /**
     * {@value} Bytes.
     */
    public static final int EC_PUBLIC_KEY_SIZE_BYTES = 56;

    /**
     * {@value}.
     */
    public static final int RANDOM_DATA_SIZE = 8;

    /**
     * {@value}.
     */
    public static final int KD108_INITIAL_COUNTER_VALUE = 0;

    /**
     * {@value} array size.
     */
    public static final int KD108_DKD_ARR_SIZE = 2;
    /**
     * {@value}.
     */
    public static final int KD108_DKD_ARR_PAYLOAD_KEY_INDEX = 0;
    /**
     * {@value}.
     */
    public static final int KD108_DKD_ARR_SIGNATURE_KEY_INDEX = 1;

    private final CslCryptoSystemID systemId;
    private final ICslCryptoKeyProvider cryptoSystemKeyProvider;
    private final CslCryptoKd56cSettings kd56cSettings;
    private final UBytes ecPublicKeyData;
    private final ICslDataGenerator randomDataGenerator;

    /**
     * Ctor.
     *
     * @param systemId               the system ID.
     * @param randomDataGenerator    the random data generator. Used to generate the required random data.
     * @param cryptoSystemKeyProvider the key provider. Used to access the cryptographic keys of this system.
     * @param kd56cSettings          the kd56c settings to use.
     * @throws IllegalArgumentException in case of invalid argument.
     * @throws CslCryptoKeyNotAvailableException if the private key is missing or the public key is invalid.
     */
    public DefaultCslEcdh224r1Kd56cCryptoSessionAuthSupport(CslCryptoSystemID systemId
            , ICslDataGenerator randomDataGenerator, ICslCryptoKeyProvider cryptoSystemKeyProvider
            , CslCryptoKd56cSettings kd56cSettings) throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
        super();

        ArgUtils.assertNotNull(systemId);
        ArgUtils.assertNotNull(randomDataGenerator);
        ArgUtils.assertNotNull(cryptoSystemKeyProvider);
        ArgUtils.assertNotNull(kd56cSettings);

        this.systemId = systemId;
        this.cryptoSystemKeyProvider = cryptoSystemKeyProvider;
        this.randomDataGenerator = randomDataGenerator;
        this.kd56cSettings = kd56cSettings;

        // private key
        if (!cryptoSystemKeyProvider.containsPrivateKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE)) {
            // Checking this up front makes a missing private key fail at construction instead of
            // later in calcSharedSecret().
            throw new CslCryptoKeyNotAvailableException("type: " + ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE);
        }

        // public key
        final PublicKey publicKey = cryptoSystemKeyProvider.getPublicKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PUBLIC);
        try {
            // Only IllegalArgumentException is mapped to CslCryptoKeyNotAvailableException. Any
            // other runtime exception passes through unchanged.
            this.ecPublicKeyData = CslEcdhUtils.createPublicKeyRawData(publicKey);
        } catch (final IllegalArgumentException e) {
            throw new CslCryptoKeyNotAvailableException("invalid key: " + ECslCryptoKeyType.ASYMMETRIC_SHS_PUBLIC, e);
        }

        // check key size
        if (this.ecPublicKeyData.length() != EC_PUBLIC_KEY_SIZE_BYTES) {
            // A wrong size throws IllegalArgumentException, not CslCryptoKeyNotAvailableException.
            throw new IllegalArgumentException("invalid public key size: " + this.ecPublicKeyData.length());
        }
    }

    @Override
    public CslCryptoSystemID getSystemId() {
        return this.systemId;
    }

    @Override
    public ICslDataGenerator getRandomDataGenerator() {
        return this.randomDataGenerator;
    }

    @Override
    public int getPublicKeyDataSize() {
        // After construction this is always 56, since the constructor rejects any other length.
        return this.ecPublicKeyData.length();
    }

    @Override
    public UBytes getLocalPublicKeyData() {
        return this.ecPublicKeyData;
    }

    /**
     * Every input is checked before any crypto work starts. The remote key must be 56 bytes, and
     * rndC and rndS 8 bytes each, so that rndC||rndS is the 16-byte AES-128 key used for the KDK.
     */
    @Override
    public void initShsSymmetricKeyProvider(ICslCryptoKeyProvider provider, UBytes remotePublicKeyData, UBytes rndC, UBytes rndS) throws IllegalArgumentException,
            CslCryptoException {
        // assert
        ArgUtils.assertNotNull(provider);
        // remote public key
        {
            ArgUtils.assertNotNull(remotePublicKeyData);
            if (remotePublicKeyData.length() != EC_PUBLIC_KEY_SIZE_BYTES) {
                throw new IllegalArgumentException("invalid remote pk size: " + remotePublicKeyData.length());
            }
        }
        // rndC
        {
            ArgUtils.assertNotNull(rndC);
            if (rndC.length() != RANDOM_DATA_SIZE) {
                throw new IllegalArgumentException("invalid rndC size: " + rndC.length());
            }
        }
        // rndS
        {
            ArgUtils.assertNotNull(rndS);
            if (rndS.length() != RANDOM_DATA_SIZE) {
                throw new IllegalArgumentException("invalid rndS size: " + rndS.length());
            }
        }

        // log
        if (LOGGER.isTraceEnabled()) {
            // This logs the handshake inputs in full, but only at trace level.
            LOGGER.trace("remote pk: {}", remotePublicKeyData);
            LOGGER.trace("rndC: {}", rndC);
            LOGGER.trace("rndS: {}", rndS);
        }

        // calculate shared secret
        final byte[] sharedSecret;
        try {
            // Runtime failures are wrapped. A CslCryptoException thrown inside calcSharedSecret()
            // propagates as it is.
            sharedSecret = this.calcSharedSecret(remotePublicKeyData);
        } catch (final RuntimeException e) {
            throw new CslCryptoException("failed to calculate shared secret", e);
        }

        // calculate key derivation key
        final byte[] kdk = this.calcKeyDerivationKey(sharedSecret, rndC, rndS);

        // derive keys
        final byte[][] derivedKeys;
        try {
            // The KDK is computed just above from the shared secret and both random values, so
            // changing either random value changes every derived key.
            derivedKeys = this.deriveKeys(kdk);
        } catch (final RuntimeException e) {
            throw new CslCryptoException("failed to derive keys", e);
        }
        try {
            // derivedKeys[0] is passed as the payload key data and derivedKeys[1] as the signature
            // key data, whatever the local names say.
            final byte[] ourPublicKey = derivedKeys[KD108_DKD_ARR_PAYLOAD_KEY_INDEX];
            final byte[] ourPrivateKey = derivedKeys[KD108_DKD_ARR_SIGNATURE_KEY_INDEX];
            this.initCryptoKeyProvider(provider, ourPublicKey, ourPrivateKey);
        } catch (final RuntimeException e) {
            throw new CslCryptoException("failed to init key provider", e);
        }
    }

    /**
     * Init key provider with {@code payloadKeyData} and {@code signatureKeyData}.<br>
     * Note: both arrays must be of size 16 bytes, otherwise generating the aes keys will fail.
     *
     * @param provider         the key provider.
     * @param payloadKeyData   the payload key data.
     * @param signatureKeyData the signature key data.
     * @throws CslCryptoException if the generating the keys fails.
     */
    private void initCryptoKeyProvider(ICslCryptoKeyProvider provider, byte[] payloadKeyData, byte[] signatureKeyData)
            throws CslCryptoException {
        // create keys
        final SecretKey payloadKey;
        try {
            // Each array must be 16 bytes long. AES CMAC output is 16 bytes, so each derived block
            // fits exactly.
            payloadKey = KeyUtils.createAes128Key(payloadKeyData);
        } catch (final IllegalArgumentException e) {
            throw new CslCryptoException("unexpected pl key data", e);
        }
        final SecretKey signatureKey;
        try {
            signatureKey = KeyUtils.createAes128Key(signatureKeyData);
        } catch (final IllegalArgumentException e) {
            throw new CslCryptoException("unexpected sig key data", e);
        }

        // init key provider
        provider.putKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD, payloadKey);
        // The payload key is stored before the signature key. If the second putKey fails, the
        // payload key is already in the provider.
        provider.putKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE, signatureKey);
    }

    /**
     * Derive payload and signature keys from kdk.
     *
     * @param kdk the key derivation key.
     * @return the derived keys. Index 0: payload key, index 1: signature key.
     * @throws CslCryptoException if key derivation fails.
     */
    private byte[][] deriveKeys(byte[] kdk) throws CslCryptoException {
        // [kdf, with cmac]
        final ICipherMacBuilder kdfBuilder = this.createAes128CMacBuilder(kdk);

        // There is one slot per derived key: index 0 is the payload key and index 1 the signature
        // key.
        final byte[][] res = new byte[KD108_DKD_ARR_SIZE][];

        // requested output length: two mac sizes
        final int desiredKeyByteLength = 2 * kdfBuilder.getMacSize();

        // [encoder]
        final IByteArrEncoder info = new DefaultByteArrEncoder();
        //
        for (int i = 0; i < KD108_DKD_ARR_SIZE; i += 1) {
            // [info array]
            info.reset();
            // The encoder is reset on each pass, so every block is MACed over label || 0x00 ||
            // context || L || counter. With AES CMAC, L = 2 * 16 = 32, so L fits the single byte
            // written for it.
            info.addByteArr(this.kd56cSettings.getKdf108LabelData());
            info.addUInt8(0x00);
            info.addByteArr(this.kd56cSettings.getKdf108ContextData());
            info.addUInt8(desiredKeyByteLength);
            // The counter is a single byte, taking the values 0 and 1 for the two blocks. The same
            // KDK-keyed builder MACs each info array.
            info.addUInt8(KD108_INITIAL_COUNTER_VALUE + i);

            // [derived key]
            try {
                // Each call produces one 16-byte block. Two blocks together give the 32 bytes
                // stated in L.
                res[i] = kdfBuilder.encode(info.getBytes());
            } catch (final CodecException e) {
                throw new CslCryptoException("failed to derive key: " + i, e);
            }
        }
        //
        return res;
    }

    /**
     * Calculate the key derivation key with {@code sharedSecret} and {@code rndC}, {@code rndS}.
     *
     * @param sharedSecret the shared secret.
     * @param rndC         the random data value issued from client.
     * @param rndS         the random data value issued from server.
     * @return the calculate key derivation key.
     * @throws CslCryptoException if the key cannot be calculated.
     */
    private byte[] calcKeyDerivationKey(byte[] sharedSecret, UBytes rndC, UBytes rndS) throws CslCryptoException {
        // [key]
        final ICipherMacBuilder kdBuilder = this.createAes128CMacBuilder(ArrayUtils.append(rndC.toArray(), rndS.toArray()));

        // kdk
        try {
            // The key is rndC||rndS (8 + 8 = 16 bytes). The MAC over the shared secret yields a
            // 16-byte KDK, which is itself valid as an AES-128 key for deriveKeys().
            return kdBuilder.encode(sharedSecret);
        } catch (final CodecException e) {
            throw new CslCryptoException("failed to calculate kdk", e);
        }
    }

    /**
     * Create a aes-128 cmac builder with {@code keyData}.
     *
     * @param keyData the key data.
     * @return the initialized cmac builder.
     * @throws CslCryptoException if the key cannot be created or initializing the cmac builded fails.
     */
    private ICipherMacBuilder createAes128CMacBuilder(byte[] keyData) throws CslCryptoException {
        try {
            // A wrong key length from createAes128Key and a GeneralSecurityException from the
            // builder both become CslCryptoException.
            return SimpleCMacBuilder.createAesInstance(KeyUtils.createAes128Key(keyData));
        } catch (final RuntimeException e) {
            throw new CslCryptoException("failed to init cmac builder", e);
        } catch (final GeneralSecurityException e) {
            throw new CslCryptoException("failed to init cmac builder", e);
        }
    }

    /**
     * Calculate the ec-dh shared secret with the remote keys public key and our private key.
     *
     * @param remotePublicKeyData the remote public key data.
     * @return the shared secret value.
     * @throws CslCryptoException if secret key creation or shared secret computation fails.
     */
    private byte[] calcSharedSecret(UBytes remotePublicKeyData) throws CslCryptoException {
        // [pk]
        final PublicKey remotePublicKey = CslEcdhUtils.createSecp224r1PublicKey(remotePublicKeyData);
        //
        // [sk]
        final PrivateKey ourPrivateKey = this.cryptoSystemKeyProvider.getPrivateKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE);

        // shared secret
        return CslEcdhUtils.generateSharedSecret(remotePublicKey, ourPrivateKey);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Always {@code 8}.
     */
    @Override
    public int getRandomDataSize() {
        // This is the same size that initShsSymmetricKeyProvider() enforces for rndC and rndS.
        return RANDOM_DATA_SIZE;
    }

}
