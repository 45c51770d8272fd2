/*
 * Encodes and decodes an integer, held as a Long, in exactly four bytes in the byte order fixed at
 * construction, through hooks that AbstractIntCodec calls after its length check or reset.
 */
package com.valmerel.iclc.io.codec.number;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;

public class Int32Codec extends AbstractIntCodec<Long> {

    protected final EByteOrder byteOrder;

    public Int32Codec(final EByteOrder byteOrder) throws IllegalArgumentException {
        super(4);

        ArgUtils.assertNotNull(byteOrder);

        this.byteOrder = byteOrder;
    }

    @Override
    protected Long doDecode() throws CodecException {
        return decoder.readInt32(byteOrder);
    }

    @Override
    protected void doEncode(final Long val) throws IllegalArgumentException {
        // Any IllegalArgumentException from addInt32 is rethrown by encode as
        // InvalidInputException.
        encoder.addInt32(val, byteOrder);
    }
}
