/*
 * Encodes and decodes a whole ciphered frame as header bytes, payload bytes and signature bytes,
 * in that order, delegating the fixed-size header to the header codec. Encoding checks that the
 * frame's stored header bytes have the header codec's size, optionally that they match a fresh
 * encoding of the header object, and that the payload length matches the header's declared size.
 * Decoding reads the header, uses its payload size to cut out the payload, and treats all
 * remaining bytes as the signature.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractStrictDataCodec;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameHeaderCodec;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameTypeException;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameVersionException;

import java.util.Arrays;

public class DefaultCslCipheredFrameCodec extends AbstractStrictDataCodec<CslCipheredFrame> implements ICslCipheredFrameCodec {

	/**
	 * When true, encoding re-encodes the header and rejects the frame if the result differs from
	 * its stored header bytes; turning it off skips that extra encode.
	 */
	private boolean checkEncodedHeader = true;
	
	private final ICslCipheredFrameHeaderCodec headerCodec;
	
	public DefaultCslCipheredFrameCodec(final ICslCipheredFrameHeaderCodec headerCodec) throws IllegalArgumentException {
		ArgUtils.assertNotNull(headerCodec);
		this.headerCodec = headerCodec;
	}

	@Override
	public CslProtocolVersion getSupportedProtocolVersion() {
		return headerCodec.getSupportedProtocolVersion();
	}
	
	@Override
	public ICslCipheredFrameHeaderCodec getHeaderCodec() {
		return headerCodec;
	}
	
	public boolean isCheckEncodedHeader() {
		return checkEncodedHeader;
	}
	
	public void setCheckEncodedHeader(boolean checkEncodedHeader) {
		this.checkEncodedHeader = checkEncodedHeader;
	}
	
	@Override
	protected void doEncode(CslCipheredFrame frame, IByteArrEncoder encoder) throws CodecException {
		final CslCipheredFrameHeader header = frame.getHeader();
		final int headerDataSize = frame.getHeaderDataSize();
		if (headerDataSize != headerCodec.getEncodedSize()) {
			throw new InvalidInputException("invalid header data size - exp: " + headerCodec.getEncodedSize() + "; got: " + headerDataSize);
		}
		final UBytes headerData = frame.getHeaderData();
		// The raw header bytes, not the header object, are what gets written, so this check
		// catches a header object and a byte copy that disagree.
		if (checkEncodedHeader && ! Arrays.equals(headerCodec.encode(header), headerData.toArray())) {
			throw new InvalidInputException("header encoding mismatch");
		}
		// The header's payload size is the only length on the wire, so a mismatch here would make
		// a decoder split payload and signature at the wrong place.
		if (frame.getPayloadDataSize() != header.getPayloadSize()) {
			throw new InvalidInputException("payload length mismatch - exp: " + header.getPayloadSize()+ "; got: " + frame.getPayloadDataSize());
		}
		final UBytes payloadData = frame.getPayloadData();
		final UBytes signatureData = frame.getSignatureData();
		encoder.addByteArr(headerData);
		encoder.addByteArr(payloadData);
		encoder.addByteArr(signatureData);
	}
	
	@Override
	protected CslCipheredFrame doDecode(IByteArrDecoder decoder) throws CodecException {
		final int encodedSize = headerCodec.getEncodedSize();
		doAssertBytesAvailable(decoder, encodedSize);
		final UBytes headerData = decoder.readUBytes(encodedSize);
		CslCipheredFrameHeader header;
		// Unsupported type and version errors become invalid input with the original as cause.
		// Other codec errors add the raw header bytes to the message, and unchecked errors become
		// a plain CodecException. The subclass catches must come before the CodecException catch.
		try {
			header = headerCodec.decode(headerData);
		} catch (UnsupportedCslFrameTypeException e) {
			throw new InvalidInputException(e);
		} catch (UnsupportedCslFrameVersionException e) {
			throw new InvalidInputException(e);
		} catch (CodecException e) {
			throw new InvalidInputException("invalid header: " + headerData, e);
		} catch (RuntimeException e) {
			throw new CodecException("internal error while decoding header", e);
		}
		final UBytes payloadData;
		// A zero payload size reads nothing and uses UBytes.EMPTY. Otherwise a shortfall, for
		// example 100 declared with 60 left, raises IncompleteInputDataException.
		if (header.getPayloadSize() > 0) {
			final int remaining = decoder.getRemaining();
			if (header.getPayloadSize() > remaining) {
				throw new IncompleteInputDataException("incomplete payload - ", header.getPayloadSize(), remaining);
			}
			payloadData = decoder.readUBytes(header.getPayloadSize());
		}
		else {
			payloadData = UBytes.EMPTY;
		}
		// Whatever follows the payload is the signature, with no length check here; if no bytes
		// are left, the signature read has length zero.
		final UBytes signatureData = decoder.readUBytes(decoder.getRemaining());
		return new CslCipheredFrame(header, headerData, payloadData, signatureData);
	}
}
