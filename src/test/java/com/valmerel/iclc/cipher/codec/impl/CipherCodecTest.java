/*
 * Checks the symmetric codecs against known AES results: single-key and multi-round CBC codecs
 * with a zero IV, a CBC-MAC builder and a CMAC builder, all built on AES in CBC mode without
 * padding. hex turns the reference vectors into bytes, and aesCbc makes a fresh cipher for each
 * codec so no two codecs share a Cipher object. The rounds codec is compared with two single
 * codecs chained by hand, and assertInvalidInput accepts only InvalidInputException itself, not a
 * subclass or another CodecException.
 */
package com.valmerel.iclc.cipher.codec.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valmerel.iclc.cipher.CMacSupport;
import com.valmerel.iclc.cipher.CipherUtils;
import com.valmerel.iclc.cipher.KeyUtils;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;

import java.security.AlgorithmParameters;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.junit.Test;

/**
 * AES codecs, CBC-MAC and CMAC as the CSL protocol uses them (AES-128, CBC with zero IV, no
 * padding), against FIPS-197 and RFC 4493 vectors.
 */
public class CipherCodecTest {

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    private static Cipher aesCbc() throws Exception {
        return CipherUtils.createCipher("AES", "CBC", "NoPadding");
    }

    @Test
    public void aesCodecsEncryptDecryptAndChainRounds() throws Exception {
        SecretKey k1 = KeyUtils.createAes128Key(hex("009e604a6e419cd6a010ed980eea3d8a"));
        SecretKey k2 = KeyUtils.createAes128Key(hex("2b3f4c92420bce57e3989dce43c2c7c5"));
        AlgorithmParameters zeroIv = CipherUtils.createZeroedAesIv();
        byte[] plain = hex("00112233445566778899aabbccddeeff");

        // one block with a zero IV is plain AES (FIPS-197 C.1)
        SimpleSymmetricCipherCodec c1 = new SimpleSymmetricCipherCodec(aesCbc(), k1, zeroIv);
        byte[] cipherText = c1.encode(plain);
        assertArrayEquals(hex("69c4e0d86a7b0430d8cdb78070b4c55a"), cipherText);
        // Decoding with the same key and zero IV restores the plaintext.
        assertArrayEquals(plain, c1.decode(cipherText));

        // rounds encrypt with the keys in order and decrypt in reverse order
        SimpleSymmetricCipherCodec c2 = new SimpleSymmetricCipherCodec(aesCbc(), k2, zeroIv);
        MultipleRoundsSymmetricCipherCodec rounds = new MultipleRoundsSymmetricCipherCodec(aesCbc(), new SecretKey[] { k1, k2 }, zeroIv);
        byte[] twice = rounds.encode(plain);
        // Encoding with k1 and then k2 through separate codecs gives the same bytes as one rounds
        // encode.
        assertArrayEquals(c2.encode(c1.encode(plain)), twice);
        assertArrayEquals(plain, rounds.decode(twice));

        // input that is not a whole number of blocks is invalid
        assertInvalidInput(() -> c1.encode(new byte[15]));
        // 17 bytes is one byte past a whole block, so decode rejects it just as encode rejects 15.
        assertInvalidInput(() -> rounds.decode(new byte[17]));
    }

    /**
     * Like Runnable, but allowed to throw the checked CodecException.
     */
    private interface CodecCall {
        void run() throws CodecException;
    }

    private static void assertInvalidInput(CodecCall call) {
        try {
            call.run();
            fail("InvalidInputException expected");
        } catch (CodecException e) {
            // Comparing the exact class fails on subclasses of InvalidInputException and on any
            // other CodecException.
            assertEquals(InvalidInputException.class, e.getClass());
        }
    }

    @Test
    public void cbcMacIsTheLastCipherBlock() throws Exception {
        SecretKey key = KeyUtils.createAes128Key(hex("2b3f4c92420bce57e3989dce43c2c7c5"));
        byte[] data = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51");
        // Two blocks of CBC ciphertext; the CBC-MAC must equal the second one.
        byte[] full = new SimpleSymmetricCipherCodec(aesCbc(), key, CipherUtils.createZeroedAesIv()).encode(data);

        SimpleSymmetricCipherMacBuilder mac = new SimpleSymmetricCipherMacBuilder(aesCbc(), key, CipherUtils.createZeroedAesIv());
        // The default MAC size is one AES block, 16 bytes.
        assertEquals(16, mac.getMacSize());
        assertArrayEquals(Arrays.copyOfRange(full, 16, 32), mac.encode(data));
        // Parts of 5 and 27 bytes give the same MAC as the whole input, so the parts are chained
        // as one message.
        assertArrayEquals(mac.encode(data), mac.encode(new byte[][] { Arrays.copyOf(data, 5), Arrays.copyOfRange(data, 5, 32) }));

        SimpleSymmetricCipherMacBuilder shortMac = new SimpleSymmetricCipherMacBuilder(aesCbc(), key, CipherUtils.createZeroedAesIv(), 4);
        // A four-byte MAC keeps the last four bytes of the final block, offsets 28 to 31, not the
        // first four.
        assertArrayEquals(Arrays.copyOfRange(full, 28, 32), shortMac.encode(data));
    }

    @Test
    public void cmacMatchesRfc4493() throws Exception {
        SecretKey key = KeyUtils.createAes128Key(hex("2b3f4c92420bce57e3989dce43c2c7c5"));
        // Subkey derivation takes the encrypted zero block and returns K1 then K2.
        byte[][] subKeys = CMacSupport.calcCMacSubKeys(hex("7df76b0c1ab899b33e42f047b91b546f"));
        assertArrayEquals(hex("fbeed618357133667c85e08f7236a8de"), subKeys[0]);
        assertArrayEquals(hex("f7ddac306ae266ccf90bc11ee46d513b"), subKeys[1]);

        byte[] msg = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51"
                + "30c81c46a35ce411e5fbc1191a0a52eff69f2445df4f9b17ad2b417be66c3710");
        SimpleCMacBuilder cmac = SimpleCMacBuilder.createAesInstance(key);
        // The empty message, one full block, 40 bytes ending in a partial block, and all 64 bytes
        // cover both the padded and the unpadded last-block paths.
        assertArrayEquals(hex("bb1d6929e95937287fa37d129b756746"), cmac.encode(new byte[0]));
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"), cmac.encode(Arrays.copyOf(msg, 16)));
        assertArrayEquals(hex("dfa66747de9ae63030ca32611497c827"), cmac.encode(Arrays.copyOf(msg, 40)));
        assertArrayEquals(hex("51f0bebf7e3b9d92fc49741779363cfe"), cmac.encode(msg));
        // Parts of 7 and 33 bytes give the same tag as the 40-byte message in one piece.
        assertArrayEquals(hex("dfa66747de9ae63030ca32611497c827"),
                cmac.encode(new byte[][] { Arrays.copyOf(msg, 7), Arrays.copyOfRange(msg, 7, 40) }));

        // a truncated CMAC is the leading part of the full one
        assertArrayEquals(hex("dfa66747de9ae630"), SimpleCMacBuilder.createAesInstance(key, 8).encode(Arrays.copyOf(msg, 40)));
    }
}
