/*
 * Encodes and decodes an integer as exactly two bytes in the byte order fixed at construction,
 * through the readInt16 and addInt16 hooks that AbstractIntCodec calls after its length check or
 * encoder reset.
 */
package com.valmerel.iclc.io.codec.number;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;

public class Int16Codec extends AbstractIntCodec<Integer> {

    protected final EByteOrder byteOrder;

    public Int16Codec(final EByteOrder byteOrder) throws IllegalArgumentException {
        super(2);

        ArgUtils.assertNotNull(byteOrder);

        this.byteOrder = byteOrder;
    }

    @Override
    protected Integer doDecode() throws CodecException {
        return decoder.readInt16(byteOrder);
    }

    @Override
    protected void doEncode(final Integer val) throws IllegalArgumentException {
        // Any IllegalArgumentException from addInt16 is rethrown by encode as
        // InvalidInputException.
        encoder.addInt16(val, byteOrder);
    }
}
