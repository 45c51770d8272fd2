/*
 * Checks IHashBuilder implementations against fixed expected bytes. `assertHash` runs every
 * builder through three inputs: one array, two arrays whose concatenation is the check string, and
 * a UBytes wrapper. All three must give the same hash. Cached and direct CRC builders, and those
 * from DefaultHashBuilderFactory, are checked against each other with the same parameters. A
 * second test covers MD5, the BCC checksums and `verify`.
 */
package com.valmerel.iclc.io.hash.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.Test;

/**
 * CRCs against the catalogue check values over "123456789" (no final XOR), MD5 and BCC. The
 * table-driven and the direct builders must agree.
 */
public class HashBuilderTest {

    /**
     * Shared input for every CRC case, the nine ASCII digits used by CRC catalogues.
     */
    private static final byte[] CHECK = "123456789".getBytes(StandardCharsets.US_ASCII);

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    private static void assertHash(String expected, IHashBuilder... builders) {
        for (IHashBuilder b : builders) {
            // The builder's class name becomes the assertion message, so a failure names the
            // builder that disagreed.
            assertArrayEquals(b.getClass().getSimpleName(), hex(expected), b.create(CHECK));
            // several sources give the hash of their concatenation
            assertArrayEquals(hex(expected), b.create(new byte[][] { "1234".getBytes(StandardCharsets.US_ASCII), "56789".getBytes(StandardCharsets.US_ASCII) }));
            // The UBytes overload must give the same result as the raw array.
            assertArrayEquals(hex(expected), b.create(UBytes.createUnsafe(CHECK)));
        }
    }

    @Test
    public void crcsMatchCatalogueValues() {
        // Builders from the factory are checked against directly constructed ones, which pins down
        // how the factory maps its arguments.
        DefaultHashBuilderFactory factory = new DefaultHashBuilderFactory();

        // CRC-8 (poly 0x07) and CRC-8/MAXIM (0x31 reflected), the CSL header checksum
        assertHash("f4", new CachedCrc8HashBuilder(0x07, 0, false), new DirectCrc8HashBuilder(0x07, 0, false));
        assertHash("a1", new CachedCrc8HashBuilder(0x31, 0, true), new DirectCrc8HashBuilder(0x31, 0, true),
                factory.createCrc8HashBuilder(0x31, 0x00, true));

        // CRC-16/CCITT-FALSE (big-endian out) and CRC-16/MCRF4XX (reflected, little-endian out)
        assertHash("29b1", new CachedCrc16HashBuilder(0x1021, 0xFFFF, false, false),
                new DirectCrc16CcittHashBuilder(0xFFFF, false, false));
        assertHash("916f", factory.createCrc16CcittHashBuilder(0xFFFF, true, true),
                new DirectCrc16CcittHashBuilder(0xFFFF, true, true));
        // Changing only the initial value from 0xFFFF to 0 gives a different check value, 31c3.
        assertHash("31c3", new DirectCrc16CcittHashBuilder(0, false, false));

        // CRC-32 reflected without final XOR (JAMCRC) and CRC-32/MPEG-2
        assertHash("340bc6d9", factory.createCrc32HashBuilder(0x04C11DB7L, 0xFFFFFFFFL, true, false),
                new DirectCrc32HashBuilder(0x04C11DB7L, 0xFFFFFFFFL, true, false), new DirectCrc32PosixRevHashBuilder(false));
        // With the flag set, the result is the bytes of 340bc6d9 in reverse order, so the flag
        // flips the output byte order.
        assertHash("d9c60b34", new DirectCrc32PosixRevHashBuilder(true));
        assertHash("0376e6e7", new CachedCrc32HashBuilder(0x04C11DB7L, 0xFFFFFFFFL, false, false),
                new DirectCrc32HashBuilder(0x04C11DB7L, 0xFFFFFFFFL, false, false));
    }

    @Test
    public void digestsChecksumsAndVerify() {
        IHashBuilder md5 = new DefaultHashBuilderFactory().createMd5HashBuilder();
        // "abc" is a standard MD5 test vector.
        assertArrayEquals(hex("900150983cd24fb0d6963f7d28e17f72"), md5.create("abc".getBytes(StandardCharsets.US_ASCII)));
        // the digest starts afresh on each call
        assertArrayEquals(hex("900150983cd24fb0d6963f7d28e17f72"), md5.create("abc".getBytes(StandardCharsets.US_ASCII)));

        // BCC-8 XORs all bytes: 0x0F ^ 0x55 = 0x5A.
        assertArrayEquals(hex("5a"), new DefaultBcc8HashBuilder().create(hex("0f55")));
        // The 16-bit variant yields two bytes for the same input, and its first byte equals the
        // 8-bit result.
        assertArrayEquals(hex("5aa5"), new DefaultBcc16HashBuilder().create(hex("0f55")));

        IHashBuilder crc = new CachedCrc8HashBuilder(0x07, 0, false);
        // verify recomputes the hash over the data and compares it with the given bytes.
        assertTrue(crc.verify(CHECK, hex("f4")));
        assertFalse(crc.verify(CHECK, hex("f5")));
        // The correct byte followed by an extra 0x00 fails, so the length must match as well as
        // the content.
        assertFalse(crc.verify(CHECK, hex("f400")));
    }
}
