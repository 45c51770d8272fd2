/*
 * Exercises the frame codec at byte level: requests built by command classes, responses parsed
 * from frames that frame assembles the way a device would, and the exception codes reported for
 * wrong commands, device errors and broken checksums. A frame is a six-byte header of flags,
 * class, command, a big-endian two-byte payload length and a CRC8 over the first five bytes,
 * followed, when the payload is not empty, by the payload and its big-endian CRC16. codeOf runs
 * doCreateResponseFrame and returns the IseoSDKException code, failing the test when nothing is
 * thrown. The firmware test checks that the handle parsed from the init response is copied into
 * the block and apply requests.
 */
package com.valmerel.csr.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmerel.csr.cmd.APDU.CsrAPDUExchange;
import com.valmerel.csr.cmd.Exceptions.ExceptionCode;
import com.valmerel.csr.cmd.Exceptions.FrameIsNotRequestException;
import com.valmerel.csr.cmd.Exceptions.FrameIsNotResponseException;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Firmware.CsrFuFileType;
import com.valmerel.csr.cmd.Firmware.CsrFuHandle;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuApply;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuInitUpload;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuUploadBlock;
import com.valmerel.csr.cmd.Frame.CsrFrame;
import com.valmerel.csr.cmd.Frame.CsrFrameHeaderFlags.BitDescriptor;
import com.valmerel.csr.cmd.System.CsrPing;
import com.valmerel.csr.utils.CsrUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CsrFrameTest {

    /**
     * Header flag bits in the first byte; they are combined with bitwise or.
     */
    private static final int RESPONSE = 0x01, BUSY = 0x02, ERROR = 0x04;

    /** A frame as a device sends it: header with CRC8, then payload and big-endian CRC16. */
    private static byte[] frame(int flags, int cls, int cmd, byte... payload) throws Exception {
        // The length is split high byte then low byte; the last header byte stays zero until the
        // CRC8 over bytes 0 to 4 is written into it.
        byte[] h = {(byte) flags, (byte) cls, (byte) cmd, (byte) (payload.length >> 8), (byte) payload.length, 0};
        h[5] = (byte) CsrUtils.computeCRC8(Arrays.copyOf(h, 5));
        // An empty payload ends the frame after the header, matching the six-byte request checked
        // in crcsAndRequestEncoding.
        if (payload.length == 0) return h;
        // For payload {1, 2, 3} the frame is 6 + 3 + 2 = 11 bytes, the same layout as the ping
        // request checked below.
        int crc = CsrUtils.computeCRC16(payload);
        return CsrUtils.concatenateByteArrays(h,
                CsrUtils.concatenateByteArrays(payload, new byte[]{(byte) (crc >> 8), (byte) crc}));
    }

    /**
     * Only IseoSDKException is caught; any other exception propagates and errors the test.
     */
    private static ExceptionCode codeOf(CsrCmd cmd, byte[] response) {
        try {
            cmd.doCreateResponseFrame(response);
        } catch (IseoSDKException e) {
            return e.getCode();
        }
        // Reached only when parsing succeeded; the null return is needed because the method must
        // return a value after fail.
        fail("no exception");
        return null;
    }

    @Test
    public void crcsAndRequestEncoding() throws Exception {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0xA1, CsrUtils.computeCRC8(check));   // CRC-8/MAXIM check value
        assertEquals(0x6F91, CsrUtils.computeCRC16(check)); // CRC-16/MCRF4XX check value

        byte[] ping = new CsrPing().createRequest(new byte[]{1, 2, 3});
        // Eleven bytes: the six-byte header with flags 0 for a request and length 3, the three
        // payload bytes, and the two CRC16 bytes.
        assertArrayEquals(new byte[]{0x00, 0x00, (byte) 0x80, 0x00, 0x03, (byte) 0x80, 1, 2, 3, 0x62, (byte) 0xC4}, ping);
        // no payload: header only, no CRC16
        assertEquals(6, new CsrPing().createRequest(new byte[0]).length);
    }

    @Test
    public void responseDecodingAndFlags() throws Exception {
        CsrPing ping = new CsrPing();
        // parseResponse returns the payload alone, without header or CRC16.
        assertArrayEquals(new byte[]{1, 2, 3}, ping.parseResponse(frame(RESPONSE, 0x00, 0x80, (byte) 1, (byte) 2, (byte) 3)));

        // Built directly, a frame exposes its header flags: with RESPONSE | BUSY the busy bit is
        // set, the error bit clear, and no payload bytes were sent.
        CsrFrame busy = new CsrFrame(frame(RESPONSE | BUSY, 0x00, 0x80));
        assertTrue(busy.getCsrFrameHeader().getFlags().getFlag(BitDescriptor.BUSY));
        assertFalse(busy.getCsrFrameHeader().getFlags().getFlag(BitDescriptor.ERROR));
        assertEquals(0, busy.getPayload().getData().length);

        try {
            // Flags 0 mark a request, so parsing it as a response throws
            // FrameIsNotResponseException.
            ping.parseResponse(frame(0, 0x00, 0x80, (byte) 9));
            fail();
        } catch (FrameIsNotResponseException expected) {
        }
        // device-to-phone APDU data comes as requests, and a response is refused there
        CsrAPDUExchange apdu = new CsrAPDUExchange();
        assertArrayEquals(new byte[]{7}, apdu.parseRequest(frame(0, 0x05, 0x20, (byte) 7)));
        try {
            // The same frame with the response bit set is rejected by parseRequest.
            apdu.parseRequest(frame(RESPONSE, 0x05, 0x20, (byte) 7));
            fail();
        } catch (FrameIsNotRequestException expected) {
        }

        // A response for another command in the ping's class gives UNSUP_CMD; one from another
        // class gives UNSUP_CLASS.
        assertEquals(ExceptionCode.UNSUP_CMD, codeOf(ping, frame(RESPONSE, 0x00, 0x81)));
        assertEquals(ExceptionCode.UNSUP_CLASS, codeOf(ping, frame(RESPONSE, 0x04, 0x80)));
    }

    @Test
    public void errorPayloadAndIntegrityFaults() throws Exception {
        CsrPing ping = new CsrPing();
        // ERROR flag: the payload is the signed big-endian error number
        assertEquals(ExceptionCode.UNSUP_CMD, codeOf(ping, frame(RESPONSE | ERROR, 0x00, 0x80,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFC)));
        // FF FF FF FC above reads as -4 when signed and yields UNSUP_CMD; 99 yields UNKNOWN_ERR.
        assertEquals(ExceptionCode.UNKNOWN_ERR, codeOf(ping, frame(RESPONSE | ERROR, 0x00, 0x80,
                (byte) 0, (byte) 0, (byte) 0, (byte) 99)));

        byte[] good = frame(RESPONSE, 0x00, 0x80, (byte) 1, (byte) 2, (byte) 3);
        byte[] badHeader = good.clone();
        // Flipping bit 0 of byte 5 breaks the header CRC8; byte 7 is the second payload byte,
        // covered by the CRC16.
        badHeader[5] ^= 1;
        byte[] badPayload = good.clone();
        badPayload[7] ^= 1;
        assertEquals(ExceptionCode.PL_CHK_ERR, codeOf(ping, badHeader));
        assertEquals(ExceptionCode.PL_CHK_ERR, codeOf(ping, badPayload));
        // Dropping the last byte leaves the CRC16 incomplete, and three bytes are shorter than a
        // header; both also give PL_CHK_ERR.
        assertEquals(ExceptionCode.PL_CHK_ERR, codeOf(ping, Arrays.copyOf(good, good.length - 1)));
        assertEquals(ExceptionCode.PL_CHK_ERR, codeOf(ping, new byte[3]));
        // a corrupted frame with the ERROR flag reports the checksum, not the device error
        byte[] badError = frame(RESPONSE | ERROR, 0x00, 0x80, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFC);
        // Byte 9 is the last of the four payload bytes, which sit at offsets 6 to 9.
        badError[9] ^= 1;
        assertEquals(ExceptionCode.PL_CHK_ERR, codeOf(ping, badError));
    }

    @Test
    public void firmwareUploadUsesTheHandle() throws Exception {
        // Payload: the file type's one-byte code, then 0x010203 as four big-endian bytes, 00 01 02
        // 03.
        byte[] init = new CsrFuInitUpload().createRequest(CsrFuFileType.FU_FILR_TYPE_IFB_RAW, 0x010203);
        assertArrayEquals(new byte[]{1, 0, 1, 2, 3}, Arrays.copyOfRange(init, 6, 11));

        // The four response payload bytes A1 to A4 become the handle.
        CsrFuHandle handle = new CsrFuInitUpload().parseResponse(
                frame(RESPONSE, 0x04, 0x20, (byte) 0xA1, (byte) 0xA2, (byte) 0xA3, (byte) 0xA4));
        // Block payload: the four handle bytes, 0x100 as four big-endian bytes 00 00 01 00, then
        // the data bytes 9 and 8.
        byte[] block = new CsrFuUploadBlock().createRequest(handle, 0x100, new byte[]{9, 8});
        assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xA2, (byte) 0xA3, (byte) 0xA4, 0, 0, 1, 0, 9, 8},
                Arrays.copyOfRange(block, 6, 16));
        byte[] apply = new CsrFuApply().createRequest(handle);
        // Header byte 2 is the command, 0x40 for apply, and the handle alone forms the payload.
        assertEquals(0x40, apply[2]);
        assertArrayEquals(handle.getFuHandle(), Arrays.copyOfRange(apply, 6, 10));
    }
}
