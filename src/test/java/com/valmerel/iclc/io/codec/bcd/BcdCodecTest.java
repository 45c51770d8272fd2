/*
 * Checks the packed BCD codecs in both directions. BcdIntCodec has a fixed digit count and
 * zero-fills on the left, while BcdStringCodec keeps the digits of its input string. A padding
 * nibble fills the low half of the last byte after an odd digit count. Failures are told apart by
 * exception class: bad nibbles or values, short input, or too many digits.
 */
package com.valmerel.iclc.io.codec.bcd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmerel.iclc.io.codec.ISimpleDataCodec;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.exception.OutputTooLargeException;

import java.util.HexFormat;

import org.junit.Test;

/**
 * Packed BCD: two digits per byte, high nibble first, padding nibble after an odd last digit.
 */
public class BcdCodecTest {

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    /**
     * The method is generic so it serves both the int and the string codec, and it compares exact
     * exception classes.
     */
    private static <T> void assertDecodeFails(ISimpleDataCodec<T> codec, String data, Class<?> expected) {
        try {
            codec.decode(hex(data));
            fail("decode of " + data + " should fail");
        } catch (CodecException e) {
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void intCodecPacksDigitsWithPadding() throws CodecException {
        BcdIntCodec even = new BcdIntCodec(4);
        // Four digits pack two per byte into 2 bytes.
        assertEquals(2, even.getEncodedSize());
        assertArrayEquals(hex("1234"), even.encode(1234));
        // 7 is zero-filled to the codec's four digits, giving nibbles 0 0 0 7.
        assertArrayEquals(hex("0007"), even.encode(7));
        assertEquals(Integer.valueOf(1234), even.decode(hex("1234")));

        BcdIntCodec odd = new BcdIntCodec(3);
        // Three digits still take 2 bytes, and the fourth nibble is padding.
        assertEquals(2, odd.getEncodedSize());
        // Without a padding argument the padding nibble is 0xA.
        assertArrayEquals(hex("123a"), odd.encode(123));
        assertEquals(Integer.valueOf(123), odd.decode(hex("123a")));
        // The second constructor argument sets the padding nibble, here 0xF.
        assertArrayEquals(hex("123f"), new BcdIntCodec(3, (byte) 0x0F).encode(123));

        assertDecodeFails(even, "12a4", InvalidInputException.class);
        // The codec with default padding rejects 0xF in the padding position, so decoding checks
        // the padding value itself.
        assertDecodeFails(odd, "123f", InvalidInputException.class);
        // One byte is short of the 2 bytes this codec needs.
        assertDecodeFails(odd, "12", IncompleteInputDataException.class);
        try {
            // 1234 has four digits, one more than the codec holds.
            odd.encode(1234);
            fail("too many digits");
        } catch (CodecException e) {
            assertEquals(OutputTooLargeException.class, e.getClass());
        }
        try {
            // Negative values have no BCD form here.
            odd.encode(-1);
            fail("negative value");
        } catch (CodecException e) {
            assertEquals(InvalidInputException.class, e.getClass());
        }
    }

    @Test
    public void stringCodecKeepsLeadingZerosAndDropsPadding() throws CodecException {
        BcdStringCodec codec = new BcdStringCodec();
        // Five digits take 3 bytes. The leading zero survives because the input is a string, and
        // the sixth nibble is the padding.
        assertArrayEquals(hex("01234a"), codec.encode("01234"));
        assertEquals("01234", codec.decode(hex("01234a")));
        // An even digit count needs no padding nibble.
        assertEquals("0123", codec.decode(hex("0123")));
        // Empty input decodes to an empty string.
        assertEquals("", codec.decode(new byte[0]));

        // a padding nibble is allowed only as the very last nibble
        assertDecodeFails(codec, "a123", InvalidInputException.class);
        assertDecodeFails(codec, "1a23", InvalidInputException.class);
        // 0xB is not accepted as padding by the default string codec.
        assertDecodeFails(codec, "123b", InvalidInputException.class);
        assertTrue(codec.isValidBcd(hex("123a")));
        assertFalse(codec.isValidBcd(hex("1a23")));
        // The same bytes that isValidBcd accepts fail here, because a trailing padding nibble is
        // not allowed.
        assertFalse(codec.isValidBcdWithoutPadding(hex("123a")));
        try {
            codec.encode("12x");
            fail("non-digit");
        } catch (CodecException e) {
            assertEquals(InvalidInputException.class, e.getClass());
        }
    }
}
