/*
 * Converts a CSL error code to and from a fixed two-byte unsigned 16-bit field in the protocol's
 * default byte order. The fixed-size base class calls doDecode and doEncode, using the size passed
 * to its constructor. A value that the CslErrorCode constructor rejects is reported as a codec
 * input error.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractFixedSizeDataCodec;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.frame.CslErrorCode;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;

/**
 * Default implementation of {@link ICslErrorCodeCodec}.
 */
public class DefaultCslErrorCodeCodec extends AbstractFixedSizeDataCodec<CslErrorCode> implements ICslErrorCodeCodec {
    private static final EByteOrder DEFAULT_BYTE_ORDER = CslCodecConstants.DEFAULT_BYTE_ORDER;

    /**
     * Creates new instance.
     */
    public DefaultCslErrorCodeCodec() {
        super(2); // error code is encoded as unsigned 16-bit value
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CslErrorCode doDecode(IByteArrDecoder bytes) throws CodecException {
        // The read value is always in 0..65535, so a rejected code is a range the CslErrorCode
        // constructor refuses, not a decoding overflow.
        int errCode = bytes.readUInt16(DEFAULT_BYTE_ORDER);
        try {
            return new CslErrorCode(errCode);
        } catch (IllegalArgumentException e) {
            // Rewrapping keeps decode failures inside the CodecException hierarchy that callers
            // handle.
            throw new InvalidInputException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doEncode(CslErrorCode input, IByteArrEncoder output) throws CodecException {
        output.addUInt16(input.getErrorCodeValue(), DEFAULT_BYTE_ORDER);
    }
}
