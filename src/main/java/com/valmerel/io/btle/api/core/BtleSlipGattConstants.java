package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * GATT layout of the BTLE SLIP link: one service with four characteristics. C2S (client to
 * server) characteristics are written by the client, S2C (server to client) ones notify it. The
 * extra pair carries out-of-band data beside the SLIP stream. The client driver, the server driver
 * and anything that plays the device side use these same values.
 */
public final class BtleSlipGattConstants
{
    public static final BtUuid DEFAULT_SERVICE_UUID = BtUuid.fromString("d1b50001-4a3e-4f1e-9c2b-5e17e5a0b000");

    public static final BtUuid DEFAULT_C2S_CHARACTERISTIC_UUID = BtUuid.fromString("d1b50002-4a3e-4f1e-9c2b-5e17e5a0b000");

    public static final BtUuid DEFAULT_S2C_CHARACTERISTIC_UUID = BtUuid.fromString("d1b50003-4a3e-4f1e-9c2b-5e17e5a0b000");

    public static final BtUuid DEFAULT_EXTRA_C2S_CHARACTERISTIC_UUID = BtUuid.fromString("d1b50004-4a3e-4f1e-9c2b-5e17e5a0b000");

    public static final BtUuid DEFAULT_EXTRA_S2C_CHARACTERISTIC_UUID = BtUuid.fromString("d1b50005-4a3e-4f1e-9c2b-5e17e5a0b000");

    /**
     * Value the client writes to the extra C2S characteristic to ask the device to drop the link.
     */
    public static final UBytes ISEO_DISCONNECT_REQ_CH_VALUE = UBytes.create(new byte[] { 0x01 });

    private BtleSlipGattConstants()
    {
        // hidden
    }
}
