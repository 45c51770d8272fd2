/*
 * Checks that DefaultBase64Decoder turns an array of text lines into bytes, with lines treated as
 * one continuous character stream. `decode` turns the result into a string for comparison, and
 * `assertFails` requires one exact exception class, which tells invalid input apart from
 * incomplete input.
 */
package com.valmerel.iclc.io.codec.base64.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Base64 (RFC 4648) decoding of text split into lines.
 */
public class Base64DecoderTest {

    private final DefaultBase64Decoder decoder = new DefaultBase64Decoder();

    /**
     * ISO-8859-1 maps each byte 0–255 to the char with the same code, so decoded bytes compare one
     * to one as a String.
     */
    private String decode(String... lines) throws CodecException {
        return new String(decoder.decode(lines), StandardCharsets.ISO_8859_1);
    }

    private void assertFails(Class<?> expected, String... lines) {
        try {
            decoder.decode(lines);
            fail("decoding should fail");
        } catch (CodecException e) {
            // The exact class is compared, not instanceof, so a subclass of the expected exception
            // fails the check.
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void decodesGroupsPaddingAndLines() throws CodecException {
        assertEquals("Man", decode("TWFu"));
        assertEquals("Ma", decode("TWE="));
        // Two characters give 12 bits and only the first 8 form a byte: T=19, Q=16 give 010011
        // 010000, and the byte is 01001101 = 0x4D, 'M'.
        assertEquals("M", decode("TQ=="));
        assertEquals("foobar", decode("Zm9v", "YmFy"));
        // groups may span lines, and line breaks inside a line are skipped
        assertEquals("foobar", decode("Zm9vYm", "Fy\r\n"));
        // No lines at all decode to an empty result, not an error.
        assertEquals("", decode());
        // the full byte range, using '+' and '/'
        assertArrayEquals(new byte[] { (byte) 0xFB, (byte) 0xFF, (byte) 0xBF }, decoder.decode(new String[] { "+/+/" }));
    }

    @Test
    public void rejectsBadPaddingAndIncompleteGroups() {
        // One data character carries only 6 bits, too few for a byte, so this counts as invalid
        // rather than incomplete.
        assertFails(InvalidInputException.class, "T===");
        // Data after a padded group is rejected.
        assertFails(InvalidInputException.class, "TQ==TWFu");
        // Three characters end mid-group without padding, which is reported as incomplete rather
        // than invalid.
        assertFails(IncompleteInputException.class, "TWF");
        // A null line is reported as InvalidInputException.
        assertFails(InvalidInputException.class, "TWFu", null);
    }
}
