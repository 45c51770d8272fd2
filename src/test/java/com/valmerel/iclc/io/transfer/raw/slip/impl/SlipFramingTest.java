package com.valmerel.iclc.io.transfer.raw.slip.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.slip.ESlipInputState;
import com.valmerel.iclc.io.transfer.raw.slip.SlipIoUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.DateTimeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HexFormat;

import org.junit.Test;

/**
 * SLIP framing (RFC 1055): END 0xC0, ESC 0xDB, ESC_END 0xDC, ESC_ESC 0xDD.
 */
public class SlipFramingTest {

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    /** Feeds bytes until a frame completes; returns the number of bytes consumed. */
    private static int feed(DefaultSlipInputDataProcessor in, byte[] data) throws IOException {
        for (int i = 0; i < data.length; i++) {
            if (!in.process(data[i])) {
                return i + 1;
            }
        }
        return -1;
    }

    @Test
    public void encodesFramesWithEscapes() throws IOException {
        DefaultSlipOutputDataProcessor out = new DefaultSlipOutputDataProcessor();
        UBytes data = UBytes.createUnsafe(hex("01c0db02"));

        // safe mode (default) also opens the frame with END
        assertArrayEquals(hex("c001dbdcdbdd02c0"), out.processPacket(data));
        out.setSafeMode(false);
        assertArrayEquals(hex("01dbdcdbdd02c0"), out.processPacket(data));
        // the internal buffer is reused: a shorter frame after a longer one has no leftovers
        assertArrayEquals(hex("41c0"), out.processPacket(UBytes.createUnsafe(hex("41"))));

        assertArrayEquals(hex("dbdc"), SlipIoUtils.escape((byte) 0xC0));
        assertArrayEquals(hex("dbdd"), SlipIoUtils.escape((byte) 0xDB));
        assertArrayEquals(hex("7f"), SlipIoUtils.escape((byte) 0x7F));
        assertEquals(10, SlipIoUtils.calcMaxRawBlockSize(4));
    }

    @Test
    public void decodesFramesSkippingEmptyOnesAndBadEscapes() throws IOException {
        DefaultSlipInputDataProcessor in = new DefaultSlipInputDataProcessor();

        // leading END (empty frame) is skipped, escapes are resolved, END completes the frame
        byte[] wire = hex("c001dbdcdbdd02c0");
        assertEquals(wire.length, feed(in, wire));
        assertTrue(in.isComplete());
        assertEquals(UBytes.createUnsafe(hex("01c0db02")), in.getDecodedData());

        // an ESC followed by anything but ESC_END/ESC_ESC drops the frame up to the next END
        in.reset();
        assertEquals(-1, feed(in, hex("11db01")));
        assertTrue(in.isError());
        assertEquals(ESlipInputState.RECV_ERR_ESC, in.getState());
        // the dropped frame is skipped and the next one is delivered
        assertEquals(5, feed(in, hex("22c03344c0")));
        assertEquals(UBytes.createUnsafe(hex("3344")), in.getDecodedData());

        // without skipping, empty frames are delivered
        in.reset();
        in.setSkipEmptyPackets(false);
        assertEquals(1, feed(in, hex("c0")));
        assertEquals(UBytes.EMPTY, in.getDecodedData());

        // frames above the limit fail
        in.reset();
        in.setMaxDecodedBytes(2);
        try {
            feed(in, hex("010203c0"));
            fail("overflow expected");
        } catch (IOException expected) {
            // expected
        }
    }

    @Test
    public void transfersFramesOverStreams() throws Exception {
        DefaultSlipIoTransferHandlerFactory factory = new DefaultSlipIoTransferHandlerFactory(DateTimeUtils.createDefaultTimeoutFactory());
        factory.setDefaultReceiveTimeout(50);

        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        IRawDataTransferHandler tx = factory.create(new ByteArrayInputStream(new byte[0]), sent, 64, true);
        tx.send(UBytes.createUnsafe(hex("c0")));
        tx.send(UBytes.createUnsafe(hex("0102")));
        assertArrayEquals(hex("c0dbdcc0c00102c0"), sent.toByteArray());

        // what one side sends, the other receives frame by frame; then nothing arrives in time
        IRawDataTransferHandler rx = factory.create(new ByteArrayInputStream(sent.toByteArray()), new ByteArrayOutputStream(), 64, true);
        assertEquals(UBytes.createUnsafe(hex("c0")), rx.receive());
        assertEquals(UBytes.createUnsafe(hex("0102")), rx.receive());
        assertNull(rx.receive());
    }
}
