/*
 * Frame signature builder that authenticates data with a cipher MAC over block-aligned input. When
 * the data length is not a multiple of the block size, create appends generated padding before
 * computing the MAC and returns the padding followed by the MAC, so the signature carries what
 * verify needs to rebuild the MACed input. Verify tells the two forms apart by length: exactly the
 * MAC size means no padding, and anything longer means the leading bytes are padding. The payload
 * size limit keeps the payload itself block-aligned.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EqualsUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public class DefaultCsl2FrameSignatureCipherMacHashBuilder implements ICslFrameSignatureHashBuilder {
	
	private final ICipherMacBuilder cipherMac;
	
	private final ICslDataGenerator paddingDataGenerator;
	
	private final int blockSize;
	
	public DefaultCsl2FrameSignatureCipherMacHashBuilder(final int blockSize, final ICipherMacBuilder cipherMac, final ICslDataGenerator paddingDataGenerator) throws IllegalArgumentException {
		ArgUtils.assertNotNull(cipherMac);
		ArgUtils.assertNotNull(paddingDataGenerator);
		ArgUtils.assertUInt(blockSize);
		this.blockSize = blockSize;
		this.cipherMac = cipherMac;
		this.paddingDataGenerator = paddingDataGenerator;
	}
	
	/**
	 * Rounds the space left after the MAC down to whole blocks. For example, frame 64, MAC 8 and
	 * block 16 leave 56, and 56 % 16 = 8, so 48 payload bytes remain.
	 */
	@Override
	public int calcMaxPayloadDataSize(final int frameSize) throws IllegalArgumentException {
		ArgUtils.assertUIntNotZero(frameSize);
		final int remainingSize = frameSize - cipherMac.getMacSize();
		return remainingSize - (remainingSize % blockSize);
	}
	
	/**
	 * Returns the bytes needed to reach the next block boundary, or 0 when already aligned. With
	 * block 16, 20 bytes need 12, while 32 bytes give 16, which maps to 0.
	 */
	protected int calcPaddingDataSize(final int dataSize) {
		final int paddingSize = blockSize - (dataSize % blockSize);
		return paddingSize == blockSize ? 0 : paddingSize; 
	}
	
	@Override
	public UBytes create(final UBytes data) throws IllegalArgumentException, CodecException {
		ArgUtils.assertNotNull(data);
		final int calcPaddingDataSize = calcPaddingDataSize(data.length());
		if (calcPaddingDataSize == 0) {
			return UBytes.createUnsafe(cipherMac.encode(data));
		}
		// The padding is MACed after the data but is not part of the data, so it must travel
		// inside the signature for verify to reproduce the MAC.
		final UBytes paddingData = paddingDataGenerator.createDataBlock(calcPaddingDataSize);
		final UBytes[] parts = new UBytes[] { data, paddingData };
		final byte[] mac = cipherMac.encode(parts);
		// The signature layout is padding then MAC; for example, 20 data bytes with block 16 and
		// an 8-byte MAC give 12 + 8 = 20 signature bytes.
		final IByteArrEncoder encoder = new DefaultByteArrEncoder();
		encoder.addByteArr(paddingData);
		encoder.addByteArr(mac);
		return encoder.getUBytesArr();
	}
	
	@Override
	public void verify(final UBytes data, final UBytes signature) throws IllegalArgumentException, InvalidChecksumException, CodecException {
		ArgUtils.assertNotNull(data);
		ArgUtils.assertNotNull(signature);
		final int macSize = cipherMac.getMacSize();
		// A signature shorter than the MAC cannot hold one, so it is rejected before any MAC work.
		if (signature.length() < macSize) {
			throw new InvalidChecksumException("invalid size - exp: " + macSize + "; got: " + signature.length());
		}
		if (signature.length() == macSize) {
			// In the unpadded form the signature is the bare MAC, so recreating it from the data
			// alone is enough to compare.
			try {
				doVerify(create(data), signature);
			} catch (CodecException e) {
				throw new CodecException("signature calculation failed", e);
			}
		}
		else {
			// Everything before the trailing MAC is taken as padding and appended to the data, in
			// the same order create uses.
			final int payloadSize = signature.length() - macSize;
			final IByteArrDecoder decoder = new DefaultByteArrDecoder(signature);
			final UBytes paddingData = decoder.readUBytes(payloadSize);
			final UBytes mac = decoder.readUBytes(macSize);
			final UBytes[] parts = new UBytes[] { data, paddingData };
			try {
				doVerify(UBytes.createUnsafe(cipherMac.encode(parts)), mac);
			} catch (CodecException e) {
				throw new CodecException("signature calculation failed", e);
			}
		}
	}

	private void doVerify(final UBytes expected, final UBytes actual) throws InvalidChecksumException {
        if (! EqualsUtils.areEqual(expected, actual)) { 
        	throw new InvalidChecksumException("expected: " + expected + ", got: " + actual);
        }
	}

	@Override
	public int getBlockSize() {
		return blockSize;
	}
	
	@Override
	public int getHashSize() {
		return cipherMac.getMacSize();
	}
}
