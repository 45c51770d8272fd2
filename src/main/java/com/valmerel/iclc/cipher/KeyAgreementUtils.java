package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.KeyAgreement;

/**
 * KeyAgreement utility methods.
 * </p>
 */
public final class KeyAgreementUtils {
    private KeyAgreementUtils() {
    }

    /**
     * Create a new KeyAgreement instance.
     *
     * @return a new instance of Elliptic Curve Diffie Hellman key agreement object
     * @throws GeneralSecurityException if no supported provider available for the operation
     */
    public static KeyAgreement createEcdhKeyAgreement() throws GeneralSecurityException {
        // Returns a new instance on each call, so callers never share agreement state.
        return KeyAgreement.getInstance("ECDH");
    }

    /**
     * Generate a new shared secret.
     *
     * @param keyAgreement key agreement object used to compute the secret
     * @param thisPrivateKey the local private key
     * @param peerPublicKey the public key of the peer
     * @return the new shared secret
     * @throws IllegalArgumentException if any arguments are null
     * @throws GeneralSecurityException  if the key agreement protocol does not support the type of keys specified
     */
    public static byte[] generateSharedSecret(KeyAgreement keyAgreement, PrivateKey thisPrivateKey, PublicKey peerPublicKey)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyAgreement);
        ArgUtils.assertNotNull(thisPrivateKey);
        ArgUtils.assertNotNull(peerPublicKey);

        // init must come before doPhase and replaces any earlier state of the passed object.
        keyAgreement.init(thisPrivateKey);
        // true marks the last phase, and two parties need only one. The init above resets the
        // object, so the same KeyAgreement can be reused for another key pair.
        keyAgreement.doPhase(peerPublicKey, true);

        return keyAgreement.generateSecret();
    }
}
