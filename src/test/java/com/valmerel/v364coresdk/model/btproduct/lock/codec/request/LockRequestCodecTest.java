/*
 * Checks LockRequestCodec, which turns a lock request into a four-entry msgpack array and back.
 * The mobile UID, random value and credential id are hex strings that go out as raw byte strings.
 * The PIN goes out as its own bytes in fourth place. The tests read an encoded frame entry by
 * entry, round-trip requests with and without a PIN, decode an array that is too short, and encode
 * a credential that is not hex.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockCredentialId;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockMobileUID;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockPin;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockRandomValue;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric: msgpack reads android.os.Build when it finds it on the class path. */
@RunWith(RobolectricTestRunner.class)
public class LockRequestCodecTest {

    /**
     * Fixed hex parts: 6, 8 and 4 hex digits, which encode to 3, 4 and 2 bytes. Only the PIN
     * varies between tests.
     */
    private static LockRequest request(LockPin pin) {
        return new LockRequest(new LockMobileUID("0a0b0c"), new LockRandomValue("01020304"),
                new LockCredentialId("cafe"), pin);
    }

    @Test
    public void encodesFourRawStringsAndDecodesThemBack() throws Exception {
        LockPin pin = new LockPin();
        // The PIN is given as ASCII bytes so that the wire form can be read back as the string
        // "1234".
        pin.setPin("1234".getBytes("US-ASCII"));
        byte[] wire = LockRequestCodec.encode(request(pin));

        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(wire);
        assertEquals(4, unpacker.unpackArrayHeader());
        // Each hex part goes out as a raw string whose length is half the number of hex digits:
        // "0a0b0c" gives 3 bytes, 0x0a 0x0b 0x0c.
        assertEquals(3, unpacker.unpackRawStringHeader());
        assertArrayEquals(new byte[]{0x0a, 0x0b, 0x0c}, unpacker.readPayload(3));
        assertEquals(4, unpacker.unpackRawStringHeader());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, unpacker.readPayload(4));
        assertEquals(2, unpacker.unpackRawStringHeader());
        assertArrayEquals(new byte[]{(byte) 0xca, (byte) 0xfe}, unpacker.readPayload(2));
        // The PIN's bytes are written as a string entry, not hex-decoded.
        assertEquals("1234", unpacker.unpackString());

        // Decoding turns the raw bytes back into lower-case hex, which matches the inputs.
        LockRequest decoded = LockRequestCodec.decode(wire);
        assertEquals("0a0b0c", decoded.getMobileUID().getId());
        assertEquals("01020304", decoded.getRandomValue().getRndValue());
        assertEquals("cafe", decoded.getCredential().getId());
        assertArrayEquals("1234".getBytes("US-ASCII"), decoded.getPin().getPin());
    }

    @Test
    public void missingPinAndShortArrays() throws Exception {
        // No PIN goes out as an empty string, still in the fourth place.
        LockRequest decoded = LockRequestCodec.decode(LockRequestCodec.encode(request(null)));
        assertEquals("cafe", decoded.getCredential().getId());
        // A null PIN comes back as a PIN object holding an empty byte array, not as null.
        assertEquals(0, decoded.getPin().getPin().length);

        // Fewer than four entries leave every part unset.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // The header says three entries and none follow. The decoder checks the count and leaves
        // every part null instead of reading past the end.
        packer.packArrayHeader(3);
        decoded = LockRequestCodec.decode(packer.toByteArray());
        assertNull(decoded.getMobileUID());
        assertNull(decoded.getCredential());
        assertNull(decoded.getPin());

        // A credential that is not hex cannot be encoded.
        try {
            // The other parts are valid hex. Only "xyz" makes the encoder throw
            // LockCodecException.
            LockRequestCodec.encode(new LockRequest(new LockMobileUID("0a"),
                    new LockRandomValue("01"), new LockCredentialId("xyz"), null));
            fail();
        } catch (LockCodecException expected) {
        }
    }
}
