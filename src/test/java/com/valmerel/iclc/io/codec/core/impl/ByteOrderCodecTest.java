package com.valmerel.iclc.io.codec.core.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valmerel.iclc.utils.lang.EByteOrder;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.Test;

/**
 * Byte order, sign handling and cursor rules of the byte array encoder and decoders.
 */
public class ByteOrderCodecTest {

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Test
    public void encodesInBothByteOrders() {
        DefaultByteArrEncoder enc = new DefaultByteArrEncoder(1);
        enc.addUInt16(0x1234, EByteOrder.BIG_ENDIAN);
        enc.addUInt16(0x1234, EByteOrder.LITTLE_ENDIAN);
        enc.addInt24(-2, EByteOrder.BIG_ENDIAN);
        enc.addUInt32(0xA1B2C3D4L, EByteOrder.LITTLE_ENDIAN);
        enc.addInt64(0x0102030405060708L, EByteOrder.BIG_ENDIAN);
        enc.addInt8(-1);
        assertArrayEquals(hex("12343412fffffed4c3b2a10102030405060708ff"), enc.getBytes());

        // positional writes overwrite, and extend only past the end
        DefaultByteArrEncoder pos = new DefaultByteArrEncoder(1);
        pos.allocate(4);
        pos.addUInt16(0xBEEF, EByteOrder.BIG_ENDIAN, 1);
        pos.addUInt8(0x99, 5);
        assertArrayEquals(hex("00beef000099"), pos.getBytes());

        // values outside the type's range are rejected
        for (Runnable r : new Runnable[] {
                () -> enc.addUInt8(256), () -> enc.addInt8(128), () -> enc.addUInt16(-1, EByteOrder.BIG_ENDIAN),
                () -> enc.addInt16(0x8000, EByteOrder.BIG_ENDIAN), () -> enc.addUInt32(0x100000000L, EByteOrder.BIG_ENDIAN) }) {
            try {
                r.run();
                fail("range check expected");
            } catch (IllegalArgumentException expected) {
                // expected
            }
        }
    }

    @Test
    public void decodesSignedAndUnsignedInBothByteOrders() {
        DefaultByteArrDecoder dec = new DefaultByteArrDecoder(hex("ff38" + "38ff" + "fffffe" + "feffffff" + "fffffffe" + "80"));
        assertEquals(-200, dec.readInt16(EByteOrder.BIG_ENDIAN));
        assertEquals(-200, dec.readInt16(EByteOrder.LITTLE_ENDIAN));
        assertEquals(0xFFFFFE, dec.readUInt24(EByteOrder.BIG_ENDIAN));
        assertEquals(-2L, dec.readInt32(EByteOrder.LITTLE_ENDIAN));
        assertEquals(0xFFFFFFFEL, dec.readUInt32(EByteOrder.BIG_ENDIAN));
        assertEquals(1, dec.getRemaining());

        // a read past the end throws and leaves the cursor in place
        try {
            dec.readUInt16(EByteOrder.BIG_ENDIAN);
            fail("out of bounds expected");
        } catch (IndexOutOfBoundsException expected) {
            // expected
        }
        assertEquals(-128, dec.readInt8());
        assertEquals(0, dec.getRemaining());

        // a C string consumes its whole window, the text ends at the first 0x00
        dec.reset("ab\0xy!".getBytes(StandardCharsets.US_ASCII));
        assertEquals("ab", dec.readCString(5, StandardCharsets.US_ASCII));
        assertEquals('!', dec.readByte());
    }

    @Test
    public void reversedDecoderReadsFromTheEnd() {
        DefaultReversedByteArrDecoder dec = new DefaultReversedByteArrDecoder(hex("aa1234bb"));
        assertEquals(0xBB, dec.readUInt8());
        // the field keeps its buffer order: bytes 12 34 read big-endian
        assertEquals(0x1234, dec.readUInt16(EByteOrder.BIG_ENDIAN));
        // appended bytes go in front, the unread byte stays next
        dec.appendBytes(hex("cc"));
        assertEquals(0xAA, dec.readUInt8());
        assertEquals(0xCC, dec.readUInt8());
        assertEquals(0, dec.getRemaining());
    }
}
