package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.IStrictFixedSizeDataCodec;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Base implementation for codecs with fixed-size encoded data.
 * <p>
 * The required number of bytes for correctly decoding/encoding data must be provided to the constructor,
 * any input data larger than this size will be rejected when decoding (if not disabled). Thus input data
 * will always have at least the specified size (encoded size).
 * 
 * @param <T> The data type
 * 
 */
public abstract class AbstractFixedSizeDataCodec<T> extends AbstractStrictDataCodecSupport implements IStrictFixedSizeDataCodec<T> {
	/** The size of encoded data */
	protected final int encDataDize;

	/**
	 * C'tor
	 * 
	 * @param encDataDize Encoded data size
	 * @throws IllegalArgumentException If specified value is negative
	 */
	public AbstractFixedSizeDataCodec(int encDataDize) throws IllegalArgumentException {
		/* CTOR */
		ArgUtils.assertUInt(encDataDize);
		// Zero is accepted here and only negative sizes are rejected, so a codec may legitimately
		// encode to and decode from zero bytes.
		this.encDataDize = encDataDize;
		// The encoder starts with exactly the encoded size as capacity, because encode() accepts
		// nothing but output of exactly that length.
		setInitialEncoderCapacity(encDataDize);
	}

	/** {@inheritDoc} */
	@Override
	public final int getEncodedSize() {
		return encDataDize;
	}

	/** {@inheritDoc} */
	@Override
	public final T decode(IBytes data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		// The length is checked before the decoder is built, so doDecode always receives at least
		// encDataDize bytes.
		doCheckDecodeBufferLength(data.length());
		try {
			return doDecode(createByteArrDecoder(data));
		} catch (RuntimeException e) {
			// Any RuntimeException from building the decoder or from doDecode is reported as a
			// CodecException with the original as cause.
			throw new CodecException("internal error", e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final T decode(byte[] data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		doCheckDecodeBufferLength(data.length);
		try {
			return doDecode(createByteArrDecoder(data));
		} catch (RuntimeException e) {
			throw new CodecException("internal error", e);
		}
	}

	/**
	 * Checks size of the input data
	 * 
	 * @param bufferLength Input buffer length
	 * @throws CodecException If input data not valid
	 */
	protected void doCheckDecodeBufferLength(int bufferLength) throws CodecException {
		/* Assert sufficient buffer size */
		if (encDataDize > bufferLength) {
			// Short input is rejected. For example, a size of 8 with 5 bytes gives
			// IncompleteInputDataException(8, 5).
			throw new IncompleteInputDataException(encDataDize, bufferLength);
		}
		/* Check overfull buffer */
		if (rejectOverfullBuffer) {
			// This is reached only with at least encDataDize bytes. With rejection disabled,
			// surplus bytes go to doDecode unchecked. For example, 10 bytes for a size of 8
			// reports 2 remaining.
			if (encDataDize < bufferLength) {
				throw new CodecException("overfull buffer - remaining bytes: " + (bufferLength - encDataDize));
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public final byte[] encode(T data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		try {
			/* ENCODE */
			IByteArrEncoder encoder;
			/* Create encoder */
			encoder = createByteArrEncoder();
			doEncode(data, encoder);
			/* Check results */
			if (encoder.getLength() != encDataDize) {
				throw new CodecException("internal error: doEncode(..) returned too less/much data - exp:" + encDataDize + "; got: " + encoder.getLength());
			}
			/* Return data */
			return encoder.getBytes();
		} catch (RuntimeException e) {
			throw new CodecException("internal error", e);
		}
	}

	/**
	 * Decode given bytes
	 * 
	 * @param decoder Decoder
	 * @return The decoded value
	 * @throws CodecException If decoding fails
	 */
	protected abstract T doDecode(IByteArrDecoder decoder) throws CodecException;

	/**
	 * Encodes given data
	 * 
	 * @param data Data to encode
	 * @param encoder Encoder
	 * @throws CodecException If endoding fails
	 */
	protected abstract void doEncode(T data, IByteArrEncoder encoder) throws CodecException;
}
