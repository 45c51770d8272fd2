package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * CMac-related utility methods.
 * </p>
 */
public final class CMacSupport {
    private static final int CMAC_RB_128_BLOCK_SIZE = 16;
    private static final int CMAC_RB_64_BLOCK_SIZE = 8;

    /**
     * Only the last byte is non-zero. RB is XORed into a doubled value whose top bit was shifted
     * out.
     */
    private static final byte[] CMAC_RB_128 = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte)0x87};
    private static final byte[] CMAC_RB_64 = new byte[]{0, 0, 0, 0, 0, 0, 0, 0x1B};

    /**
     * The amount of sub-keys required by a CMac operation.
     */
    public static final int CMAC_SUB_KEY_AMOUNT = 2;

    /**
     * MSB mask is used in calculating CMAC sub-keys.
     */
    public static final byte MSB_MASK = (byte)0x80;

    private CMacSupport() {
    }

    /**
     * Get the RB constant used in calculating the CMAC sub-key.
     *
     * @param blockSize the block size
     * @return the RB constant used in calculating the CMAC sub-key
     * @throws IllegalArgumentException for unsupported {@code blockSize} values
     */
    public static byte[] getCMacRb(int blockSize) throws IllegalArgumentException {
        switch(blockSize) {
            // Returned as a copy so callers cannot alter the shared constant.
            case CMAC_RB_128_BLOCK_SIZE: return CMAC_RB_128.clone();

            case CMAC_RB_64_BLOCK_SIZE: return CMAC_RB_64.clone();

            default:
                throw new IllegalArgumentException("unsupported block size: " + blockSize);
        }
    }

    /**
     * Calc CMAC sub keys.
     * Perform the CMAC standard sub-key calculation process.
     * The output is the K1,K2 array.
     *
     * @param encryptedZeuBlock the encrypted zero block (L)
     * @return the two CMAC sub-keys
     * @throws IllegalArgumentException if {@code encryptedZeuBlock} is null or of an unsupported size
     */
    public static byte[][] calcCMacSubKeys(byte[] encryptedZeuBlock) throws IllegalArgumentException {
        ArgUtils.assertNotNull(encryptedZeuBlock);
        final int blockSize = encryptedZeuBlock.length;
        // Only 16- and 8-byte blocks are accepted, so this call also rejects any other length of
        // L, including zero.
        final byte[] rb = getCMacRb(blockSize);
        final byte[] sk0 = new byte[blockSize];
        final byte[] sk1 = new byte[blockSize];

        System.arraycopy(encryptedZeuBlock, 0, sk0, 0, encryptedZeuBlock.length);
        leftShiftOneBitInline(sk0);
        // Tests the top bit of L before the shift, because sk0 has already lost it. When that bit
        // is set, RB is XORed in to bring the doubled value back into the block.
        if((encryptedZeuBlock[0] & MSB_MASK) != 0) {
            CipherUtils.doXorInline(sk0, rb);
        }

        System.arraycopy(sk0, 0, sk1, 0, blockSize);
        leftShiftOneBitInline(sk1);
        // K2 is derived from K1 the same way, so this reads K1's top bit from before its shift.
        if((sk0[0] & MSB_MASK) != 0) {
            CipherUtils.doXorInline(sk1, rb);
        }

        return new byte[][]{sk0, sk1};
    }

    /**
     * Calc CMAC sub keys.
     * Perform the CMAC standard sub-key calculation process.
     * The output is the K1,K2 array.
     *
     * @param cipher the block cipher used to encrypt the zero block
     * @param key the key used to encrypt the zero block
     * @return the two CMAC sub-keys
     * @throws IllegalArgumentException if any argument is null or the block size is unsupported
     * @throws GeneralSecurityException if the zero block cannot be encrypted
     */
    public static byte[][] calcCMacSubKeys(Cipher cipher, SecretKey key) throws IllegalArgumentException, GeneralSecurityException {
        final byte[] cipherL = CipherUtils.encryptZeroBlock(cipher, key);
        return calcCMacSubKeys(cipherL);
    }

    /**
     * Left-shift the provided inputBytes by one bit.
     *
     * @param inputBytes the content of this is left shifted by one bit
     * @return new shifted array object
     * @throws IllegalArgumentException if inputBytes is null
     */
    public static byte[] leftShiftOneBit(byte[] inputBytes) throws IllegalArgumentException {
        ArgUtils.assertNotNull(inputBytes);

        final byte[] result = inputBytes.clone();
        leftShiftOneBitInline(result);

        return result;
    }

    /**
     * Left-shift the provided inputBytes by one bit.
     *
     * @param inputBytes the content of this is left shifted by one bit
     * @throws IllegalArgumentException if inputBytes is null
     */
    public static void leftShiftOneBitInline(byte[] inputBytes) throws IllegalArgumentException {
        ArgUtils.assertNotNull(inputBytes);

        boolean msb = false;
        // Walks from the last byte to the first so each byte's top bit carries into the byte
        // before it. The top bit of byte 0 is dropped. Example: {0x01, 0x80} becomes {0x03, 0x00}.
        // An empty array is left unchanged.
        for (int i = inputBytes.length - 1; i >= 0; i--) {
            boolean nextMsb = (inputBytes[i] & MSB_MASK) != 0;
            // The int shift can spill past eight bits, and the byte cast keeps only the low eight.
            inputBytes[i] = (byte)((inputBytes[i] << 1) | (msb ? 1 : 0));
            msb = nextMsb;
        }
    }
}
