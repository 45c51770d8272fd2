/*
 * Converts between a packed run of 16-bit service UUID values in the default advertising byte
 * order and an int array, with one element per two bytes.
 */
package com.valmerel.io.btle.driver.core.adv.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.io.btle.api.adv.BtleAdvConstants;

// no fixed size
public class DefaultBtleAdvServiceUuid16ValuesCodec extends AbstractSimpleDataCodec<int[]> {

    public static final EByteOrder BYTE_ORDER = BtleAdvConstants.DEFAULT_BYTE_ORDER;

    @Override
    protected int[] doDecode(IByteArrDecoder decoder) throws CodecException {
        // An odd byte count can't split into 16-bit values, so five bytes are rejected, while zero
        // bytes give an empty array.
        if ((decoder.getRemaining() % 2) != 0) {
            throw new InvalidInputException("invalid data size: " + decoder.getRemaining());
        }

        // For example, six bytes yield three values, read in order.
        final int dataCount = decoder.getRemaining() / 2;
        final int[] serviceUuid16Values = new int[dataCount];

        for (int i = 0; i < serviceUuid16Values.length; i++) {
            serviceUuid16Values[i] = decoder.readUInt16(BYTE_ORDER);
        }

        return serviceUuid16Values;
    }

    @Override
    protected void doEncode(int[] serviceUuid16Values, IByteArrEncoder encoder) throws CodecException {
        // Each element becomes two bytes, and an empty array writes nothing.
        for (int i = 0; i < serviceUuid16Values.length; i++) {
            encoder.addUInt16(serviceUuid16Values[i], BYTE_ORDER);
        }
    }
}
