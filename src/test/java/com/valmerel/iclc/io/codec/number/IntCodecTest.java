/*
 * Checks the fixed-size integer codecs. Each encodes a value into its exact byte width in the
 * given byte order and decodes the same bytes as signed or unsigned depending on the codec. Values
 * outside a type's range and input shorter than the width raise distinct CodecException
 * subclasses. Input longer than the width decodes from its leading bytes.
 */
package com.valmerel.iclc.io.codec.number;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.EByteOrder;

import java.util.HexFormat;

import org.junit.Test;

/**
 * Fixed-size integer codecs: encoded size, byte order, sign, range and input length.
 */
public class IntCodecTest {

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Test
    public void encodesAndDecodesInTheGivenByteOrder() throws CodecException {
        // -200 in 16-bit two's complement is 0xFF38, and big-endian writes the high byte FF first.
        assertArrayEquals(hex("ff38"), new Int16Codec(EByteOrder.BIG_ENDIAN).encode(-200));
        assertArrayEquals(hex("38ff"), new Int16Codec(EByteOrder.LITTLE_ENDIAN).encode(-200));
        assertEquals(Integer.valueOf(-200), new Int16Codec(EByteOrder.LITTLE_ENDIAN).decode(hex("38ff")));
        // The same two bytes read unsigned give 65336 instead of -200.
        assertEquals(Integer.valueOf(0xFF38), new UInt16Codec(EByteOrder.BIG_ENDIAN).decode(hex("ff38")));
        assertArrayEquals(hex("563412"), new UInt24Codec(EByteOrder.LITTLE_ENDIAN).encode(0x123456));
        // 0x800000 has its top bit set, so it sign-extends to -2^23 = -8388608.
        assertEquals(Integer.valueOf(-8388608), new Int24Codec(EByteOrder.BIG_ENDIAN).decode(hex("800000")));
        assertArrayEquals(hex("ffffffff"), new UInt32Codec(EByteOrder.BIG_ENDIAN).encode(0xFFFFFFFFL));
        // The unsigned 32-bit decode returns a Long, because 0xFFFFFFFF = 4294967295 exceeds the
        // int range.
        assertEquals(Long.valueOf(0xFFFFFFFFL), new UInt32Codec(EByteOrder.LITTLE_ENDIAN).decode(hex("ffffffff")));
        // The signed 32-bit codec also returns a Long, here -1.
        assertEquals(Long.valueOf(-1L), new Int32Codec(EByteOrder.LITTLE_ENDIAN).decode(hex("ffffffff")));
        assertEquals(Integer.valueOf(255), new UInt8Codec().decode(hex("ff")));
        assertEquals(Integer.valueOf(-1), new Int8Codec().decode(hex("ff")));
        // longer input is accepted; only the leading bytes are read
        assertEquals(Integer.valueOf(0x0102), new UInt16Codec(EByteOrder.BIG_ENDIAN).decode(hex("010203")));
    }

    @Test
    public void rejectsOutOfRangeValuesAndShortInput() {
        try {
            // 256 lies just above the 0..255 range of an unsigned byte.
            new UInt8Codec().encode(256);
            fail("range check expected");
        } catch (CodecException e) {
            assertEquals(InvalidInputException.class, e.getClass());
        }
        try {
            // 32768 is one above the signed 16-bit maximum of 32767.
            new Int16Codec(EByteOrder.BIG_ENDIAN).encode(32768);
            fail("range check expected");
        } catch (CodecException e) {
            assertEquals(InvalidInputException.class, e.getClass());
        }
        try {
            // Three bytes are one short of the 4 bytes a 32-bit codec reads.
            new UInt32Codec(EByteOrder.BIG_ENDIAN).decode(hex("010203"));
            fail("short input expected");
        } catch (CodecException e) {
            assertEquals(IncompleteInputDataException.class, e.getClass());
        }
    }
}
