/*
 * Checks three codecs of the F9000ON key protocol against msgpack bytes built or read by hand. The
 * presentation helper packs a command id and then a three-entry parameter array whose last entry
 * is the twelve-field key info, with switches for the activation mode and the type of the key id
 * field. The tests decode that frame, along with short frames and wrong-type frames. They also
 * encode an activation request and read it back field by field, and decode notify results under
 * the right command id and under another one.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.codec.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.KeyCodecException;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.request.AppActivateRequest;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.response.NotifyResultResponse;
import com.valmerel.v364coresdk.model.btproduct.f9000on.model.ActivationMode;
import com.valmerel.v364coresdk.model.btproduct.f9000on.model.KeyPresentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric: msgpack reads android.os.Build when it finds it on the class path. */
@RunWith(RobolectricTestRunner.class)
public class KeyCodecsTest {

    /** A presentation: command id, then [p0, p1, key info of 12 fields]. */
    private static byte[] presentation(int activationMode, boolean keyIdAsInt) throws Exception {
        // Each call builds a fresh frame, so the tests can vary one field and keep the others
        // fixed.
        MessageBufferPacker p = MessagePack.newDefaultBufferPacker();
        p.packInt(0x90);
        // The first two parameters come before the key info; the decoder is expected to pass over
        // them, which is what the string "skipped" checks.
        p.packArrayHeader(3);
        p.packInt(1);
        p.packString("skipped");
        p.packArrayHeader(12);
        p.packInt(4);                   // family
        p.packInt(2);                   // type
        if (keyIdAsInt) p.packInt(99); else p.packString("K0042");
        // Decoding drops the last character, so "0105a" comes back as "0105".
        p.packString("0105a");          // firmware, last character dropped
        p.packInt(1);                   // battery
        // These are fields six to ten of the twelve, and the assertions never read them. Without
        // them the activation mode and PIN length would land in the wrong slots.
        for (int i = 0; i < 5; i++) p.packInt(0);
        p.packInt(activationMode);
        p.packInt(6);                   // PIN length
        return p.toByteArray();
    }

    @Test
    public void presentationReadsKeyInfo() throws Exception {
        KeyPresentationCodec codec = new KeyPresentationCodec();
        // Mode 1 decodes to ACTIVATION_BASIC.
        KeyPresentation kp = codec.decode(presentation(1, false));
        assertEquals(4, kp.getKeyFamily());
        assertEquals(2, kp.getKeyType());
        assertEquals("K0042", kp.getKeyId());
        assertEquals("0105", kp.getFirmwareVersion());
        assertEquals(1, kp.getBatteryStatus());
        assertEquals(ActivationMode.ACTIVATION_BASIC, kp.getActivationMode());
        assertEquals(6, kp.getActivationPinLen());

        // An unknown activation mode falls back to none.
        assertEquals(ActivationMode.NO_ACTIVATION, codec.decode(presentation(9, false)).getActivationMode());

        // Too few outer parameters: an empty presentation.
        MessageBufferPacker p = MessagePack.newDefaultBufferPacker();
        p.packInt(0x90);
        // The header announces two parameters and none follow. The decoder still returns a
        // presentation, only with no key id, because it needs three parameters before it reads the
        // key info.
        p.packArrayHeader(2);
        assertNull(codec.decode(p.toByteArray()).getKeyId());

        // A field of the wrong type is refused.
        try {
            // With keyIdAsInt set, the integer 99 sits where the key id string belongs, and the
            // decoder throws KeyCodecException.
            codec.decode(presentation(1, true));
            fail();
        } catch (KeyCodecException expected) {
        }
    }

    @Test
    public void pinActivationRequestAndNotifyResult() throws Exception {
        MessageUnpacker u = MessagePack.newDefaultUnpacker(
                new AppActivateRequestCodec().encode(new AppActivateRequest("12345")));
        assertEquals(0xbf, u.unpackInt());
        assertEquals(2, u.unpackArrayHeader());
        assertEquals("12345", u.unpackString());
        // After the PIN string the encoder writes the integer 0 as the second array entry.
        assertEquals(0, u.unpackInt());

        MessageBufferPacker p = MessagePack.newDefaultBufferPacker();
        p.packInt(0xbe);
        p.packArrayHeader(2);
        p.packInt(1);
        p.packInt(4);
        // A two-entry array under 0xbe decodes in order into signals (1) and result (4).
        NotifyResultResponse nr = new NotifyResultResponseCodec().decode(p.toByteArray());
        assertEquals(1, nr.getSignals());
        assertEquals(4, nr.getResult());

        // Another command id is not a notify result.
        p = MessagePack.newDefaultBufferPacker();
        p.packInt(0xbf);
        p.packArrayHeader(2);
        p.packInt(0);
        p.packInt(0);
        try {
            new NotifyResultResponseCodec().decode(p.toByteArray());
            fail();
        } catch (KeyCodecException expected) {
        }
    }
}
