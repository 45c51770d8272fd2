/*
 * Frame signature builder with the same layout as the cipher MAC variant but using a plain hash.
 * Unaligned data is extended with generated padding, the hash covers data plus padding, and the
 * signature is the padding followed by the hash. Verify splits a longer signature into leading
 * padding and a trailing hash, rehashes data plus that padding and compares. A signature of
 * exactly the hash size is checked against a hash of the data alone.
 */
package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public class DefaultCsl2FrameSignatureHashBuilder implements ICslFrameSignatureHashBuilder {
	
	private final IHashBuilder hashBuilder;
	
	private final ICslDataGenerator paddingDataGenerator;
	
	private final int blockSize;
	
	public DefaultCsl2FrameSignatureHashBuilder(final int blockSize, IHashBuilder hashBuilder, ICslDataGenerator paddingDataGenerator) throws IllegalArgumentException {
		ArgUtils.assertNotNull(hashBuilder);
		ArgUtils.assertNotNull(paddingDataGenerator);
		ArgUtils.assertUInt(blockSize);
		this.blockSize = blockSize;
		this.hashBuilder = hashBuilder;
		this.paddingDataGenerator = paddingDataGenerator;
	}
	
	/**
	 * For example, frame 100, hash 32 and block 16 leave 68, and 68 % 16 = 4, so at most 64
	 * payload bytes fit.
	 */
	@Override
	public int calcMaxPayloadDataSize(final int frameSize) throws IllegalArgumentException {
		ArgUtils.assertUIntNotZero(frameSize);
		final int remainingSize = frameSize - hashBuilder.getHashSize();
		return remainingSize - (remainingSize % blockSize);
	}
	
	/**
	 * With block 8, 13 bytes need 3 bytes of padding; 16 bytes give 8, which is reported as 0.
	 */
	protected int calcPaddingLength(final int dataSize) {
		final int paddingSize = blockSize - (dataSize % blockSize);
		return paddingSize == blockSize ? 0 : paddingSize; 
	}
	
	@Override
	public UBytes create(final UBytes data) throws IllegalArgumentException {
		ArgUtils.assertNotNull(data);
		final int calcPaddingLength = calcPaddingLength(data.length());
		// Aligned data gets no padding, so the signature is the bare hash and verify will see
		// exactly the hash size.
		if (calcPaddingLength == 0) {
			return UBytes.createUnsafe(hashBuilder.create(data));
		}
		final UBytes paddingData = paddingDataGenerator.createDataBlock(calcPaddingLength);
		final UBytes[] parts = new UBytes[] { data, paddingData };
		final byte[] hash = hashBuilder.create(parts);
		// The encoder is sized up front to padding plus hash, which is the full signature length.
		final int encodedLength = paddingData.length() + hash.length;
		final IByteArrEncoder encoder = new DefaultByteArrEncoder(encodedLength);
		encoder.addByteArr(paddingData);
		encoder.addByteArr(hash);
		return encoder.getUBytesArr();
	}
	
	@Override
	public void verify(final UBytes data, final UBytes signature) throws IllegalArgumentException, InvalidChecksumException {
		ArgUtils.assertNotNull(data);
		ArgUtils.assertNotNull(signature);
		final int hashSize = hashBuilder.getHashSize();
		// A signature too short to contain the hash is rejected as a checksum failure rather than
		// a size error.
		if (signature.length() < hashSize) {
			throw new InvalidChecksumException("invalid size - exp: " + hashSize + "; got: " + signature.length());
		}
		if (signature.length() == hashSize) {
			doVerify(UBytes.createUnsafe(hashBuilder.create(data)), signature);
		}
		else {
			// The leading bytes are the padding that create prepended; the last hashSize bytes are
			// the hash.
			final int payloadSize = signature.length() - hashSize;
			final IByteArrDecoder decoder = new DefaultByteArrDecoder(signature);
			final UBytes paddingData = decoder.readUBytes(payloadSize);
			final UBytes hash = decoder.readUBytes(hashSize);
			final UBytes[] parts = new UBytes[] { data, paddingData };
			doVerify(UBytes.createUnsafe(hashBuilder.create(parts)), hash);
		}
	}

	private void doVerify(final UBytes expected, final UBytes actual) throws InvalidChecksumException {
        if (! expected.equals(actual)) { 
        	throw new InvalidChecksumException("expected: " + expected + ", got: " + actual);
        }
	}

	@Override
	public int getBlockSize() {
		return blockSize;
	}
	
	@Override
	public int getHashSize() {
		return hashBuilder.getHashSize();
	}
}
