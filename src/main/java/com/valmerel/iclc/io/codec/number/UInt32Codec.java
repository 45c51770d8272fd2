/*
 * Encodes and decodes an integer, held as a Long, in exactly four bytes in the byte order fixed at
 * construction, through hooks that AbstractIntCodec calls after its length check or reset.
 */
package com.valmerel.iclc.io.codec.number;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;

public class UInt32Codec extends AbstractIntCodec<Long> {

    protected final EByteOrder byteOrder;

    public UInt32Codec(final EByteOrder byteOrder) throws IllegalArgumentException {
        super(4);

        ArgUtils.assertNotNull(byteOrder);

        this.byteOrder = byteOrder;
    }

    @Override
    protected Long doDecode() throws CodecException {
        return decoder.readUInt32(byteOrder);
    }

    @Override
    protected void doEncode(final Long val) throws IllegalArgumentException {
        // Any IllegalArgumentException from addUInt32 is rethrown by encode as
        // InvalidInputException.
        encoder.addUInt32(val, byteOrder);
    }
}
