/*
 * Reads and writes service data as a 16-bit service UUID in the default advertising byte order,
 * followed by a payload that fills the rest of the input.
 */
package com.valmerel.io.btle.driver.core.adv.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.iclc.utils.lang.kvp.ImmutableKeyValuePair;
import com.valmerel.io.btle.api.adv.BtleAdvConstants;
import com.valmerel.io.btle.api.core.BtUuid;

public class DefaultBtleAdvServiceDataUuid16Codec extends AbstractSimpleDataCodec<IKeyValuePair<BtUuid, UBytes>> {

    public static final EByteOrder BYTE_ORDER = BtleAdvConstants.DEFAULT_BYTE_ORDER;

    @Override
    protected IKeyValuePair<BtUuid, UBytes> doDecode(IByteArrDecoder decoder) throws CodecException {
        // Input shorter than the two UUID bytes fails here.
        doAssertBytesAvailable(decoder, 2);

        final BtUuid uuid = BtUuid.fromUuid16Value(decoder.readUInt16(BYTE_ORDER));

        final UBytes data;

        final int remaining = decoder.getRemaining();
        // When no bytes follow the UUID, the payload is UBytes.EMPTY, never null.
        if (remaining > 0)
            data = decoder.readUBytes(remaining);
        else
            data = UBytes.EMPTY;

        return new ImmutableKeyValuePair<>(uuid, data);
    }

    @Override
    protected void doEncode(IKeyValuePair<BtUuid, UBytes> data, IByteArrEncoder encoder) throws CodecException {
        final BtUuid uuid = data.getKey();
        // Only a non-null UUID that reports isUuid16 can be written, because the wire field holds
        // just 16 bits; anything else throws InvalidInputException.
        if (uuid == null || !uuid.isUuid16())
            throw new InvalidInputException("invalid uuid: " + uuid);

        final UBytes value = data.getValue();

        encoder.addUInt16(uuid.getUuid16Value(), BYTE_ORDER);

        // A null or empty payload leaves only the two UUID bytes, so the decoded payload comes
        // back empty, not null.
        if (value != null) {
            if (value.length() > 0)
                encoder.addByteArr(value);
        }
    }
}
