package com.valmerel.iclc.io.codec.number;

import com.valmerel.iclc.io.codec.IFixedSizeDataCodec;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * <pre>
 * Abstract codec for encoding and decoding integer data to byte arrays.
 *
 * @param <T> the java type that represents the integer
 * </pre>
 */
public abstract class AbstractIntCodec<T> implements IFixedSizeDataCodec<T> {

    /**
     * Encoded size in bytes, fixed per instance. Input shorter than this is rejected before any
     * read.
     */
    protected final int encDataDize;

    protected final IByteArrEncoder encoder;

    /**
     * Shared and re-pointed by every decode call, as the encoder is by every encode call, so one
     * instance must not be used for two calls at once.
     */
    protected final IByteArrDecoder decoder = new DefaultByteArrDecoder(new byte[0]); // update at decoding

    /**
     * @param dataSizeBytes size of the data when encoded in bytes, must not be negative
     * @throws IllegalArgumentException if the given dataSizeBytes is negative
     */
    public AbstractIntCodec(final int dataSizeBytes) throws IllegalArgumentException {
        // Zero is accepted; only negative sizes are rejected.
        ArgUtils.assertUInt(dataSizeBytes);

        encDataDize = dataSizeBytes;

        encoder = new DefaultByteArrEncoder(dataSizeBytes);
    }


    @Override
    public int getEncodedSize() {
        return encDataDize;
    }

    @Override
    public T decode(final IBytes byteArr) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(byteArr);
        // The length is checked before the decoder is reset, so short input never touches the
        // decoder. Longer input is accepted.
        if (byteArr.length() < encDataDize) {
            throw new IncompleteInputDataException(encDataDize, byteArr.length());
        }

        // setup
        decoder.reset(byteArr);

        // going
        return doDecode();
    }

    @Override
    public T decode(final byte[] byteArr) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(byteArr);
        if (byteArr.length < getEncodedSize()) {
            throw new IncompleteInputDataException(encDataDize, byteArr.length);
        }

        // setup
        decoder.reset(byteArr);

        // going
        return doDecode();
    }

    @Override
    public byte[] encode(final T val) throws IllegalArgumentException, CodecException {
        // Null is checked before the try block, so it surfaces as IllegalArgumentException rather
        // than InvalidInputException.
        ArgUtils.assertNotNull(val);

        // setup
        encoder.reset();

        // going
        try {
            doEncode(val);
        } catch (final IllegalArgumentException ex) {
            // Range failures from the subclass become a CodecException subtype, so callers
            // catching CodecException also see out-of-range values.
            throw new InvalidInputException("value out of range", ex);
        }

        return encoder.getBytes();
    }

    protected abstract T doDecode() throws CodecException;

    protected abstract void doEncode(T val) throws IllegalArgumentException;
}
