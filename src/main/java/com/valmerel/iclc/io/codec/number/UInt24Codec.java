/*
 * Encodes and decodes an integer as exactly three bytes in the byte order fixed at construction,
 * through the readUInt24 and addUInt24 hooks that AbstractIntCodec calls after its length check or
 * reset.
 */
package com.valmerel.iclc.io.codec.number;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;

public class UInt24Codec extends AbstractIntCodec<Integer> {

    protected final EByteOrder byteOrder;

    public UInt24Codec(final EByteOrder byteOrder) throws IllegalArgumentException {
        super(3);

        ArgUtils.assertNotNull(byteOrder);

        this.byteOrder = byteOrder;
    }

    @Override
    protected Integer doDecode() throws CodecException {
        return decoder.readUInt24(byteOrder);
    }

    @Override
    protected void doEncode(final Integer val) throws IllegalArgumentException {
        // Any IllegalArgumentException from addUInt24 is rethrown by encode as
        // InvalidInputException.
        encoder.addUInt24(val, byteOrder);
    }
}
