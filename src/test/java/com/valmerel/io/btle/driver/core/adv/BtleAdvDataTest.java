package com.valmerel.io.btle.driver.core.adv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.io.btle.api.adv.BtleIseoAdvServiceData;
import com.valmerel.io.btle.api.adv.IBtleIseoAdvServiceDataUtils;
import com.valmerel.io.btle.api.core.BtCompanyId;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.io.btle.api.core.BtleSlipServerAdvData;
import com.valmerel.io.btle.driver.core.adv.codec.impl.DefaultBtleAdvDataCodecProvider;
import com.valmerel.io.btle.driver.core.server.impl.DefaultBtleSlipServerAdvDataEncoder;

import org.junit.Test;

/** Advertising data as scanned (entries, service data, manufacturer data) and as advertised. */
public class BtleAdvDataTest {

    /** The 16-bit service data UUID 0x180A as the scan result classifier compares it. */
    private static final String UUID_180A = "0000180a-0000-1000-8000-00805f9b34fb";

    /** Service data payloads: key in application, key in bootloader, lock (product code 0x20, status 0x82). */
    private static final String KEY_APP = "f003f04501";
    private static final String KEY_BOOT = "00010001000100000001";
    private static final String LOCK = "0120820000";

    private final IBtleIseoAdvServiceDataUtils utils = new DefaultBtleIseoAdvServiceDataUtils();

    private static UBytes hex(String s) {
        return UBytes.createFromPlainHexString(s);
    }

    private static DefaultBtleAdvData adv(String hex) {
        return new DefaultBtleAdvData(hex(hex), new DefaultBtleAdvDataCodecProvider());
    }

    /** Service data entry (AD type 0x16) for UUID 0x180A with the given payload. */
    private static String serviceData(String payload) {
        return String.format("%02x160a18", payload.length() / 2 + 3) + payload;
    }

    @Test
    public void scannedDataIsSplitIntoEntries() {
        // flags, complete name "KEY1", UUID16 list, service data, manufacturer data in two
        // entries, then the zero terminator and padding that must be ignored
        final DefaultBtleAdvData d = adv("020106" + "05094b455931" + "05030a180f18" + serviceData(KEY_APP)
                + "04ff3412aa" + "02ffbb" + "00" + "ffff");
        assertTrue(d.isValid());
        assertEquals(6, d.getEntries().length);
        assertEquals("KEY1", d.getDeviceName());
        assertArrayEquals(new int[] {0x180A, 0x180F}, d.getServiceUuid16ValueArr());

        final IKeyValuePair<BtUuid, UBytes> sd = d.getServiceDataUuid16();
        assertEquals(UUID_180A, sd.getKey().toString());
        assertEquals(hex(KEY_APP), sd.getValue());

        // little-endian company id; repeated entries of one type are joined in order
        final IKeyValuePair<BtCompanyId, UBytes> mf = d.getManufacturerSpecificData();
        assertEquals(0x1234, mf.getKey().getValue());
        assertEquals(hex("aabb"), mf.getValue());

        // the shortened name serves when no complete name is present
        assertEquals("K", adv("02084b").getDeviceName());

        // an entry running past the end makes the whole data invalid
        final DefaultBtleAdvData cut = adv("020106" + "0d160a18" + KEY_BOOT.substring(0, 8));
        assertFalse(cut.isValid());
        assertNull(cut.getServiceDataUuid16());
        // a service data entry too short for its UUID yields no pair
        assertNull(adv("02160a").getServiceDataUuid16());
        // an odd-sized UUID16 list is rejected
        assertNull(adv("04030a180f").getServiceUuid16ValueArr());
    }

    @Test
    public void serviceDataTellsKeyInBootloaderFromKeyInApplicationAndLock() {
        // the bootloader record is a full 10-byte record with a valid XOR checksum
        final BtleIseoAdvServiceData boot = utils.safeParseAdvEntry(adv(serviceData(KEY_BOOT)));
        assertEquals(1, boot.getAdvVersion());
        assertEquals(1, boot.getDeviceId());
        assertEquals(1, boot.getSystemId());
        assertEquals(0, boot.getDeviceFlags());
        assertEquals(1, boot.getSystemFlags());

        // the key application and the lock advertise no such record
        final DefaultBtleAdvData app = adv(serviceData(KEY_APP));
        assertEquals(hex(KEY_APP), app.getServiceDataUuid16().getValue());
        assertNull(utils.safeParseAdvEntry(app));
        final DefaultBtleAdvData lock = adv(serviceData(LOCK));
        assertEquals(0x20, lock.getServiceDataUuid16().getValue().get(1));
        assertNull(utils.safeParseAdvEntry(lock));

        // a broken checksum or another UUID does not parse either
        assertNull(utils.safeParseAdvEntry(hex("01" + KEY_BOOT.substring(2))));
        assertNull(utils.safeParseAdvEntry(adv("0d160f18" + KEY_BOOT)));
    }

    @Test
    public void advertisedDataEncodesAsEntries() throws Exception {
        final BtleIseoAdvServiceData rec = new BtleIseoAdvServiceData.Builder().setDeviceId(0x1234)
                .setSystemId(0x00ff).setDeviceFlags(0x8001).setSystemFlags(0x0002).build();
        final IKeyValuePair<BtUuid, UBytes> entry = utils.createAdvEntry(rec);
        assertEquals(UUID_180A, entry.getKey().toString());
        // checksum first, then big-endian fields
        assertEquals(hex("5b011234" + "00ff80010002"), entry.getValue());

        final DefaultBtleSlipServerAdvDataEncoder enc = new DefaultBtleSlipServerAdvDataEncoder(new DefaultBtleAdvDataCodecProvider());
        enc.setLocalName("K1");
        final BtleSlipServerAdvData data = new BtleSlipServerAdvData.Builder().setIncludeLocalName(true)
                .addServiceUuid16(BtUuid.fromUuid16Value(0x180A)).setServiceDataUuid16(entry)
                .setManufacturerSpecificData(0x1234, hex("aa")).build();
        final byte[] raw = enc.encode(data);
        assertEquals(hex("03094b31" + "03030a18" + "0d160a18" + "5b011234" + "00ff80010002" + "04ff3412aa"), UBytes.create(raw));
        assertEquals(0x00ff, utils.safeParseAdvEntry(new DefaultBtleAdvData(UBytes.create(raw), new DefaultBtleAdvDataCodecProvider())).getSystemId());

        // an entry longer than its one-byte length field allows is refused
        try {
            enc.encode(new BtleSlipServerAdvData.Builder().setManufacturerSpecificData(1, UBytes.create(new byte[253])).build());
            fail("encoded an oversized entry");
        } catch (CodecException expected) {
            // expected
        }
    }
}
