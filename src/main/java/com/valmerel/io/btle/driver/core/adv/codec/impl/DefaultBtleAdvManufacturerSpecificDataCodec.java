/*
 * Reads and writes manufacturer-specific data as a 16-bit company ID in the default advertising
 * byte order, followed by an opaque payload that takes up all remaining bytes.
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
import com.valmerel.io.btle.api.core.BtCompanyId;

public class DefaultBtleAdvManufacturerSpecificDataCodec extends AbstractSimpleDataCodec<IKeyValuePair<BtCompanyId, UBytes>> {

    public static final EByteOrder BYTE_ORDER = BtleAdvConstants.DEFAULT_BYTE_ORDER;

    @Override
    protected IKeyValuePair<BtCompanyId, UBytes> doDecode(IByteArrDecoder decoder) throws CodecException {
        // At least two bytes are needed for the company ID, and shorter input fails here.
        doAssertBytesAvailable(decoder, 2);

        final BtCompanyId companyId = new BtCompanyId(decoder.readUInt16(BYTE_ORDER));

        // Everything after the ID is payload, so three bytes yield a one-byte payload and exactly
        // two bytes yield UBytes.EMPTY.
        final int remaining = decoder.getRemaining();
        final UBytes data;
        if (remaining > 0)
            data = decoder.readUBytes(remaining);
        else
            data = UBytes.EMPTY;

        return new ImmutableKeyValuePair<>(companyId, data);
    }

    @Override
    protected void doEncode(IKeyValuePair<BtCompanyId, UBytes> data, IByteArrEncoder encoder) throws CodecException {
        final BtCompanyId companyId = data.getKey();
        // A null ID is rejected, but the payload may be null.
        if (companyId == null)
            throw new InvalidInputException("company ID must not be null");

        final UBytes value = data.getValue();

        encoder.addUInt16(companyId.getValue(), BYTE_ORDER);

        // A null or empty payload writes only the two ID bytes, which decode back to an empty
        // payload rather than null.
        if (value != null) {
            if (value.length() > 0)
                encoder.addByteArr(value);
        }
    }
}
