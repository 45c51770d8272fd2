/*
 * Builds hex signatures from a caller's random value joined to this instance's random rnda, and
 * recovers a credential random from an encrypted hex reply. rnda is drawn once per instance, so
 * getRnda and getRndCredential must use the same instance. getEncryptedSignature uses the fixed
 * handshake key unless the constructor was given a credential random.
 */
package com.valmerel.soap.model;

import com.valmerel.soap.Utility;
import com.valmerel.soap.V364Aes128;

import java.util.UUID;
import java.util.logging.Logger;

public class MobileKeySignature {
    private static final String TAG = "MobileKeySignature";

    private static byte[] FIXED_HANDSHAKE_SPEC = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static byte[] FIXED_HANDSHAKE_KEY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private final Logger logger = Logger.getLogger(TAG);
    private byte[] rnda;
    private byte[] rndCredential;

    public MobileKeySignature() {
        // rnda comes from the 32 hex digits of a random UUID, with its four dashes removed.
        this.rnda = Utility.hexToByteArray(UUID.randomUUID().toString().replace("-", ""));
    }

    public MobileKeySignature(String rndCredential) {
        this.rnda = Utility.hexToByteArray(UUID.randomUUID().toString().replace("-", ""));
        this.rndCredential = Utility.hexToByteArray(rndCredential);
    }

    public String getRnda() {
        return Utility.byteArrayToHex(rnda);
    }

    private byte[] createData(byte[] randomBytes) {
        // Puts the caller's bytes first and rnda after; e.g. 4 caller bytes and 16 rnda bytes give
        // 20 bytes, with rnda at offsets 4 to 19.
        byte[] result = new byte[randomBytes.length + (rnda.length)];

        System.arraycopy(randomBytes, 0, result, 0, randomBytes.length);
        System.arraycopy(rnda, 0, result, randomBytes.length, rnda.length);
        return result;
    }

    private String getHandshakeSignature(byte[] randomBytes) {
        byte[] toEncrypt = createData(randomBytes);
        V364Aes128 aes = new V364Aes128(FIXED_HANDSHAKE_KEY, FIXED_HANDSHAKE_SPEC);
        byte[] encrypted = aes.encrypt(toEncrypt);

        return Utility.byteArrayToHex(encrypted);
    }

    private String getSignatureUsingRndCredential(byte[] randomBytes) {
        // The first half of rndCredential becomes aesKey and the second half aesSpec; with an odd
        // length, the last byte is ignored.
        byte[] aesKey = new byte[rndCredential.length / 2];
        byte[] aesSpec = new byte[rndCredential.length / 2];

        System.arraycopy(rndCredential, 0, aesKey, 0, rndCredential.length / 2);
        System.arraycopy(rndCredential, rndCredential.length / 2, aesSpec, 0, rndCredential.length / 2);

        byte[] toEncrypt = createData(randomBytes);
        // The spec half is passed first and the key half second here, the reverse of the argument
        // order in getHandshakeSignature.
        V364Aes128 aes = new V364Aes128(aesSpec, aesKey);
        byte[] encrypted = aes.encrypt(toEncrypt);

        return Utility.byteArrayToHex(encrypted);
    }

    public String getEncryptedSignature(String randomHex) {
        byte[] randomBytes = Utility.hexToByteArray(randomHex);

        if (rndCredential == null)
            return getHandshakeSignature(randomBytes).toUpperCase();
        else
            return getSignatureUsingRndCredential(randomBytes).toUpperCase();
    }

    public String getRndCredential(String encryptedHex) {
        byte[] toDecrypt = Utility.hexToByteArray(encryptedHex);

        // The key is rnda with its halves swapped and the spec is rnda itself, so only replies
        // built for this instance's rnda will decrypt as intended.
        byte[] aesKey = rotate(rnda);
        byte[] aesSpec = rnda;

        V364Aes128 aes = new V364Aes128(aesKey, aesSpec);
        byte[] decrypted = aes.decrypt(toDecrypt);
        byte[] result = rotate(decrypted);

        return Utility.byteArrayToHex(result).toUpperCase();
    }

    // Swaps the two halves of the array
    private byte[] rotate(byte[] bytes) {
        byte[] rotated = new byte[bytes.length];
        // With an odd length such as 5, bytes 2 and 3 move to the front, bytes 0 and 1 follow,
        // byte 4 is dropped and index 4 stays zero.
        System.arraycopy(bytes, bytes.length / 2, rotated, 0, bytes.length / 2);
        System.arraycopy(bytes, 0, rotated, rotated.length / 2, bytes.length / 2);
        return rotated;
    }
}
