/*
 * Encodes and decodes an integer as a single byte with no byte order, through the readInt8 and
 * addInt8 hooks that AbstractIntCodec calls.
 */
package com.valmerel.iclc.io.codec.number;

import com.valmerel.iclc.io.codec.exception.CodecException;

public class Int8Codec extends AbstractIntCodec<Integer> {

    public Int8Codec() {
        super(1);
    }

    @Override
    protected Integer doDecode() throws CodecException {
        return decoder.readInt8();
    }

    @Override
    protected void doEncode(final Integer val) throws IllegalArgumentException {
        encoder.addInt8(val);
    }
}
