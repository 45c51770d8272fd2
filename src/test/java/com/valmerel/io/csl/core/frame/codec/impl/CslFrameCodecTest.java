/*
 * Checks the CSL2 ciphered frame header codec and the AES-128 frame codec built on it. The header
 * test encodes known fields, compares the bytes with a hand-built layout, and feeds crafted
 * headers back whose hash is valid but whose flags break a rule. The frame test runs a data frame
 * through the AES frame codec and the wire codec and back, then flips one byte of the signature or
 * the payload and checks which exception each change raises.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.impl.DefaultCsl2Aes128CryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameHeaderCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.exception.CslInvalidFramePayloadDataException;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameTypeException;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameVersionException;
import com.valmerel.io.csl.core.impl.Csl2FactoryCryptoUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * CSL2 frame header layout and the AES-128 payload encryption and MAC signature of whole frames.
 */
public class CslFrameCodecTest {

	/**
	 * One protocol version 2 codec factory serves both tests and also feeds the AES codec factory.
	 */
	private final DefaultCslFrameCodecFactory factory = new DefaultCslFrameCodecFactory(CslProtocolVersion.PROTOCOL_VERSION_2);

	@Test
	public void headerCodecCarriesAllFieldsAndChecksTheHash() throws Exception {
		ICslCipheredFrameHeaderCodec codec = factory.createCipheredHeaderCodec();
		// Response flag, handshake type, session ID 0x1234 and TA number 3; the ciphered header
		// below adds the version and payload size 0x0120.
		CslFrameHeader core = new CslFrameHeader(true, ECslFrameType.SESSION_HANDSHAKE, new CslSessionID(0x1234), new CslTaNumber(3));
		CslCipheredFrameHeader header = new CslCipheredFrameHeader(core, CslProtocolVersion.PROTOCOL_VERSION_2, 0x0120);

		byte[] enc = codec.encode(header);
		// flags: version 2 (bits 0-2), response (bit 3), type 2 (bits 5-7); then session ID,
		// payload size and TA number, little endian; then the hash of those seven bytes
		assertArrayEquals(new byte[] { 0x4A, 0x34, 0x12, 0x20, 0x01, 0x03, 0x00 }, Arrays.copyOf(enc, 7));
		// The eighth byte is the hash the codec's own hash builder computes over the first seven.
		assertArrayEquals(codec.getHeaderHashBuilder().create(Arrays.copyOf(enc, 7)), Arrays.copyOfRange(enc, 7, 8));
		assertEquals(header, codec.decode(enc));

		// Byte 3 is the low byte of the payload size, so flipping it leaves the stored hash stale
		// and decoding fails the checksum.
		enc[3] ^= 0x01;
		assertThrows(InvalidChecksumException.class, () -> codec.decode(enc));
		// RFU bit, another version and an unknown type are rejected even with a valid hash
		assertThrows(InvalidInputException.class, () -> codec.decode(withFlags(codec, 0x4A | 0x10)));
		// 0x49 keeps the response bit and type 2 but has version 1 in bits 0-2; 0x0A below keeps
		// version 2 and the response bit with type 0.
		assertThrows(UnsupportedCslFrameVersionException.class, () -> codec.decode(withFlags(codec, 0x49)));
		assertThrows(UnsupportedCslFrameTypeException.class, () -> codec.decode(withFlags(codec, 0x0A)));
	}

	/**
	 * Builds a header with the given flags, session 0x1234, payload size 0 and TA number 3, plus a
	 * freshly computed hash, so only the flags can make decoding fail.
	 */
	private static byte[] withFlags(ICslCipheredFrameHeaderCodec codec, int flags) {
		byte[] head = { (byte) flags, 0x34, 0x12, 0x00, 0x00, 0x03, 0x00 };
		byte[] r = Arrays.copyOf(head, 8);
		r[7] = codec.getHeaderHashBuilder().create(head)[0];
		return r;
	}

	@Test
	public void aesFramesRoundTripAndRejectTampering() throws Exception {
		// Uses the BASE key provider from the PSK map, so no session has to be set up first.
		ICslCryptoKeyProvider keys = Csl2FactoryCryptoUtils.createDefaultAesPskCryptoKeyProviderMap().get(CslCryptoSystemID.BASE);
		DefaultCsl2Aes128CryptoCodecFactory aes = new DefaultCsl2Aes128CryptoCodecFactory(factory);
		ICslFrameCodec frameCodec = aes.createFrameCodec(keys);
		ICslCipheredFrameCodec wireCodec = factory.createCipheredFrameCodec();
		// 17 bytes, one more than an AES block, so the data is padded to two blocks.
		byte[] plain = "seventeen bytes!!".getBytes(StandardCharsets.US_ASCII);

		CslFrame frame = aes.createFrameFactory().createRequestDataFrame(new CslSessionID(7), new CslTaNumber(5), UBytes.createUnsafe(plain));
		byte[] wire = wireCodec.encode(frameCodec.encode(frame));
		CslCipheredFrame ciphered = wireCodec.decode(wire);
		// first block (CRC, length, salt) plus 17 data bytes padded to 32
		assertEquals(48, ciphered.getPayloadDataSize());
		// ISO-8859-1 gives one char per byte, so any plaintext run would show up as a substring.
		assertFalse(new String(ciphered.getPayloadData().toArray(), StandardCharsets.ISO_8859_1).contains("seventeen"));
		CslFrame decoded = frameCodec.decode(ciphered);
		assertEquals(frame.getHeader(), decoded.getHeader());
		assertArrayEquals(plain, decoded.getPayload().getRawData().toArray());

		// a changed signature fails the MAC check (reported wrapped); a changed payload fails before it
		byte[] badSig = wire.clone();
		// The last wire byte belongs to the signature.
		badSig[badSig.length - 1] ^= 0x01;
		CodecException e = assertThrows(CodecException.class, () -> frameCodec.decode(wireCodec.decode(badSig)));
		assertEquals(InvalidChecksumException.class, e.getCause().getClass());
		byte[] badPayload = wire.clone();
		// Byte 8 is the first payload byte, just after the seven header bytes and their one-byte
		// hash.
		badPayload[8] ^= 0x01;
		assertThrows(CslInvalidFramePayloadDataException.class, () -> frameCodec.decode(wireCodec.decode(badPayload)));
	}
}
