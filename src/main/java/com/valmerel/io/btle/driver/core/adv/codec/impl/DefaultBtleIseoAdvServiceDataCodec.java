/*
 * Reads and writes a fixed ten-byte service data block: a one-byte checksum followed by a version
 * byte and four 16-bit big-endian fields. Decoding checks the checksum before building the object.
 * Encoding writes the fields first, then rebuilds the output with the checksum in front.
 */
package com.valmerel.io.btle.driver.core.adv.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.io.codec.impl.AbstractFixedSizeDataCodec;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;
import com.valmerel.io.btle.api.adv.BtleIseoAdvServiceData;

public class DefaultBtleIseoAdvServiceDataCodec extends AbstractFixedSizeDataCodec<BtleIseoAdvServiceData> {

    // [CHECKSUM (1)] + [ADV VERSION (1)] + [DEVICE ID (2)] + [SYSTEM ID (2)] + [DEVICE FLAGS (2)] + [SYSTEM FLAGS (2)]
    public static final int ENC_DATA_SIZE = 10;

    // without checksum...
    private static final int RAW_DATA_SIZE = ENC_DATA_SIZE - 1;

    /**
     * Uses big-endian, unlike the other advertising codecs here, which use the shared default
     * order.
     */
    public static final EByteOrder BYTE_ORDER = EByteOrder.BIG_ENDIAN;

    public DefaultBtleIseoAdvServiceDataCodec() {
        super(ENC_DATA_SIZE);
    }

    @Override
    protected BtleIseoAdvServiceData doDecode(IByteArrDecoder decoder) throws CodecException {
        final int checksum = decoder.readUInt8();

        // Reads the nine field bytes for the checksum, then rewinds so the fields below are parsed
        // from those same bytes.
        final byte[] rawData = decoder.readByteArr(RAW_DATA_SIZE);
        decoder.moveBackwards(RAW_DATA_SIZE);

        final int calculated = doCalcChecksum(rawData);
        // On a mismatch it throws InvalidChecksumException with both values in hex, and no object
        // is built.
        if (checksum != calculated) {
            throw new InvalidChecksumException("expected: " + HexStringUtils.uint8ToHexString(calculated)
                    + ", got: " + HexStringUtils.uint8ToHexString(checksum));
        }

        final BtleIseoAdvServiceData.Builder builder = new BtleIseoAdvServiceData.Builder();

        builder.setAdvVersion(decoder.readUInt8());
        builder.setDeviceId(decoder.readUInt16(BYTE_ORDER));
        builder.setSystemId(decoder.readUInt16(BYTE_ORDER));
        builder.setDeviceFlags(decoder.readUInt16(BYTE_ORDER));
        builder.setSystemFlags(decoder.readUInt16(BYTE_ORDER));

        return builder.build();
    }

    @Override
    protected void doEncode(BtleIseoAdvServiceData data, IByteArrEncoder encoder) throws CodecException {
        encoder.addUInt8(data.getAdvVersion());
        encoder.addUInt16(data.getDeviceId(), BYTE_ORDER);
        encoder.addUInt16(data.getSystemId(), BYTE_ORDER);
        encoder.addUInt16(data.getDeviceFlags(), BYTE_ORDER);
        encoder.addUInt16(data.getSystemFlags(), BYTE_ORDER);

        // calculate checksum + prepend it...
        final byte[] rawData = encoder.getBytes();
        // The checksum covers the bytes written so far, which are the nine field bytes when the
        // encoder starts empty.
        final int checksum = doCalcChecksum(rawData);

        // Clearing is required because the checksum must come first; rawData already holds the
        // field bytes to write back after it.
        encoder.reset();

        encoder.addUInt8(checksum);
        encoder.addByteArr(rawData);
    }

    /**
     * XORs all the bytes, and the final mask drops the sign-extended high bits. For example, 0x81
     * ^ 0x01 gives 0xFFFFFF80, which is masked to 0x80.
     */
    private int doCalcChecksum(byte[] rawData) {
        int checksum = 0;
        for (int i = 0; i < rawData.length; i++) {
            checksum = checksum ^ rawData[i];
        }

        return (checksum & 0xFF);
    }
}
