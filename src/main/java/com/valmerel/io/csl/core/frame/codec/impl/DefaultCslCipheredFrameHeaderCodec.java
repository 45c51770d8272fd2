/*
 * Converts a ciphered frame header to and from its fixed 8-byte wire form: one flags byte, three
 * 16-bit fields in the shared codec byte order, and a one-byte hash of the first seven bytes. The
 * hash builder must produce exactly one byte, which is checked at construction and again on every
 * encode. Decoding verifies the hash first, unless that check is disabled. It then checks the
 * flags for the reserved bit, an exact protocol version match and a known frame type before
 * building the header objects. Encoding writes the fields and appends the hash of what was
 * written.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractFixedSizeDataCodec;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.BitUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameHeaderCodec;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameTypeException;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameVersionException;

import java.util.Arrays;

public class DefaultCslCipheredFrameHeaderCodec extends AbstractFixedSizeDataCodec<CslCipheredFrameHeader> implements ICslCipheredFrameHeaderCodec {

	protected static final EByteOrder BYTE_ORDER = CslCodecConstants.DEFAULT_BYTE_ORDER;
	
	/**
	 * When true, decoding skips reading and checking the trailing hash byte.
	 */
	private boolean ignoreChecksum = false;
	
	protected final CslProtocolVersion supportedProtocolVersion;

	protected final IHashBuilder headerHashBuilder;
	
	//@formatter:off
	/*
	 * uint8 flags:
	 * bits 0 - 2: protocol version
	 *      bit 3: response flag
	 *      bit 4: RFU - MUST be zero
	 * bits 5 - 7: frame type
	 *
	 * uint16  sessionId
	 * uint16  payload byte size (0 - 65535)
	 * uint16  ta number
	 * uint8   header hash (hash of all header bytes, incl. flags, header checksum excluded!) 
	 */
	//@formatter:on
	public DefaultCslCipheredFrameHeaderCodec(final CslProtocolVersion supportedProtocolVersion, final IHashBuilder headerHashBuilder) throws IllegalArgumentException {
		// The size is 8 bytes: 1 flags byte, 3 x 2-byte fields and 1 hash byte.
		super(8);
		ArgUtils.assertNotNull(supportedProtocolVersion);
		ArgUtils.assertNotNull(headerHashBuilder);
		this.supportedProtocolVersion = supportedProtocolVersion;
		// Only a one-byte hash fits the single checksum slot in the layout.
		if (headerHashBuilder.getHashSize() != 1) {
			throw new IllegalArgumentException("invalid hash builder");
		}
		this.headerHashBuilder = headerHashBuilder;
	}

	@Override
	public IHashBuilder getHeaderHashBuilder() {
		return headerHashBuilder;
	}
	
	public boolean isIgnoreChecksum() {
		return ignoreChecksum;
	}
	
	public void setIgnoreChecksum(boolean ignoreChecksum) {
		this.ignoreChecksum = ignoreChecksum;
	}
	
	@Override
	public CslProtocolVersion getSupportedProtocolVersion() {
		return supportedProtocolVersion;
	}
	
	@Override
	protected CslCipheredFrameHeader doDecode(final IByteArrDecoder decoder) throws CodecException {
		final int flags = decoder.readUInt8();
		final EByteOrder order = BYTE_ORDER;
		final int sessionId = decoder.readUInt16(order);
		final int payloadSize = decoder.readUInt16(order);
		final int taNumber = decoder.readUInt16(order);
		// After the seven field bytes, the decoder is rewound to reread them as raw bytes, and the
		// next byte is the transmitted checksum. This runs before the flags are inspected, so a
		// corrupted header reports a checksum error rather than a flag error.
		if (! ignoreChecksum) {
			final int headerLength = decoder.getProcessed();
			decoder.reset();
			final byte[] headerBytes = decoder.readByteArr(headerLength);
			byte[] actualChecksum = decoder.readByteArr(1);
			byte[] expectedChecksum = headerHashBuilder.create(headerBytes);
			if (!Arrays.equals(actualChecksum, expectedChecksum)) {
				throw new InvalidChecksumException("expected: " + HexStringUtils.ubyteArrToHexString(expectedChecksum) + ", got: " + HexStringUtils.ubyteArrToHexString(actualChecksum));
			}
		}
		// Bit 4 (0x10) is reserved and must be zero.
		if ((flags & 0b00010000) != 0) {
			throw new InvalidInputException("flags RFU bit set!");
		}
		// The version must equal the supported one, not merely reach it. For example, flags 0x49
		// decode to version 1, response set, reserved bit clear and type 2.
		final CslProtocolVersion version = new CslProtocolVersion(flags & 0b00000111);
		if (version.compareTo(supportedProtocolVersion) != 0) {
			throw new UnsupportedCslFrameVersionException(supportedProtocolVersion, version);
		}
		final boolean response = BitUtils.isBitSet(flags, 3);
		final byte typeValue = (byte)((flags >> 5) & 0b00000111);
		ECslFrameType type = null; 
		try {
			// Unknown 3-bit type values surface as UnsupportedCslFrameTypeException instead of the
			// parse error.
			type = ECslFrameType.parse(typeValue);
		} catch (IllegalArgumentException e) {
			throw new UnsupportedCslFrameTypeException(typeValue);
		}
		// Range errors from the header value constructors are reported as invalid input.
		try {
			final CslFrameHeader header = new CslFrameHeader(response, type, new CslSessionID(sessionId), new CslTaNumber(taNumber));
			return new CslCipheredFrameHeader(header, version, payloadSize);
		} catch (final IllegalArgumentException e) {
			throw new InvalidInputException("invalid value: " + e.getMessage(), e);
		}
	}

	@Override
	protected void doEncode(CslCipheredFrameHeader header, IByteArrEncoder encoder) throws CodecException {
		// Headers of any other protocol version are refused, matching the exact-version rule on
		// decode.
		if (! supportedProtocolVersion.equals(header.getProtocolVersion())) {
			throw new InvalidInputException("unsupported header version: " + header);
		}
		encoder.addUInt8(encodeHeaderFlags(header));
		encoder.addUInt16(header.getSessionId().getValue(), BYTE_ORDER);
		encoder.addUInt16(header.getPayloadSize(), BYTE_ORDER);
		encoder.addUInt16(header.getTaNumber().getValue(), BYTE_ORDER);
		// The hash covers the bytes written so far, which are the seven field bytes when the
		// encoder starts empty; it must be one byte to keep the header at 8 bytes.
		byte[] hash = headerHashBuilder.create(encoder.getBytes());
		if (hash == null || hash.length != 1) {
			throw new CodecException("internal error: unexpected hash");
		}
		encoder.addByteArr(hash);
	}

	/**
	 * Packs the version into bits 0-2 and the type into bits 5-7, each masked to 3 bits, sets bit
	 * 3 for responses and leaves reserved bit 4 clear. For example, version 1, a response and type
	 * 2 give 1 | 8 | 64 = 73 (0x49).
	 */
	protected int encodeHeaderFlags(CslCipheredFrameHeader header) throws CodecException {
		int flags = 0 | (header.getProtocolVersion().getValue() & 0b00000111);
		if (header.isResponse()) {
			flags = BitUtils.setBit(flags, 3);
		}
		ECslFrameType type = header.getType();
		// A null type has no bit pattern, so it is rejected as invalid input.
		if (type == null) {
			throw new InvalidInputException("no frame type set");
		}
		int typeValue = type.getValue();
		return ((flags | ((typeValue & 0b00000111) << 5)) & 0xFF);
	}	
}
