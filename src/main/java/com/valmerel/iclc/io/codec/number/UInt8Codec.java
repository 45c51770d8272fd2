/*
 * Encodes and decodes an integer as a single byte with no byte order, through the readUInt8 and
 * addUInt8 hooks that AbstractIntCodec calls.
 */
package com.valmerel.iclc.io.codec.number;

import com.valmerel.iclc.io.codec.exception.CodecException;

public class UInt8Codec extends AbstractIntCodec<Integer> {

    public UInt8Codec() {
        super(1);
    }

    @Override
    protected Integer doDecode() throws CodecException {
        return decoder.readUInt8();
    }

    @Override
    protected void doEncode(final Integer val) throws IllegalArgumentException {
        encoder.addUInt8(val);
    }
}
