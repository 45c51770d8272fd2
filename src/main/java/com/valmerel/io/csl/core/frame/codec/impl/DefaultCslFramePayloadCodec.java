package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.io.codec.exception.InvalidChecksumException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.io.codec.impl.AbstractStrictDataCodecSupport;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.string.HexStringUtils;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.frame.CslFramePayload;
import com.valmerel.io.csl.core.frame.codec.ICslFramePayloadCodec;

import java.util.Arrays;

/**
 * Default implementation of {@link ICslFramePayloadCodec}.
 */
public class DefaultCslFramePayloadCodec extends AbstractStrictDataCodecSupport implements ICslFramePayloadCodec {

    /**
     * Layout: the first block holds a 2-byte CRC, a 2-byte raw data length and blockSize - 4 bytes
     * of salt. Raw data and padding follow, filling whole blocks. With a cipher set, the whole
     * sequence is encrypted as one.
     */
    private static final EByteOrder DEFAULT_BYTE_ORDER = CslCodecConstants.DEFAULT_BYTE_ORDER;

    private final IHashBuilder payloadHashBuilder;
    private final ICipherCodec payloadCipher;
    private final int blockSize;
    private boolean ignoreChecksum = false;

    /**
     * Creates new instance.
     *
     * @param blockSize           payload block (cipher) size.
     * @param payloadHashBuilder  builder for controlled first-block CRC-16 hash.
     * @param payloadCipherCodec  cipher codec used as payload encoder and decoder or {@code null} if not set.
     * @throws IllegalArgumentException
     *      when {@code blockSize} is out of range, {@code payloadHashBuilder} is {@code null}.
     */
    public DefaultCslFramePayloadCodec(int blockSize, IHashBuilder payloadHashBuilder, ICipherCodec payloadCipherCodec)
        throws IllegalArgumentException {

        // With a block size of 4 there is no salt.
        ArgUtils.assertInRange(blockSize, 4, 64);
        ArgUtils.assertNotNull(payloadHashBuilder);

        // The CRC must fill exactly the 2 bytes reserved for it in the first block.
        if (2 != payloadHashBuilder.getHashSize()) {
            throw new IllegalArgumentException("invalid CRC builder");
        }

        this.payloadHashBuilder = payloadHashBuilder;
        this.payloadCipher = payloadCipherCodec;
        this.blockSize = blockSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IHashBuilder getPayloadHashBuilder() {
        return payloadHashBuilder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICipherCodec getPayloadCipher() {
        return payloadCipher;
    }

    /**
     * Checks if checksums of payload should be ignored.
     * By default is set to {@code false} and shouldn't be set to (@code true) except for test purpose.
     *
     * @return {@code true} if ignored, {@code false} otherwise.
     */
    public boolean isIgnoreChecksum() {
        return ignoreChecksum;
    }

    /**
     * To ignore checksums of payload. By default is set to {@code false} and shouldn't be set to (@code true)
     * except for test purpose.
     *
     * @param ignoreChecksum checksums verification flag to set.
     */
    public void setIgnoreChecksum(boolean ignoreChecksum) {
        this.ignoreChecksum = ignoreChecksum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBlockSize() {
        return blockSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int calcMaxRawPayloadDataSize(int maxPayloadDataSize) throws IllegalArgumentException {
        ArgUtils.assertUIntNotZero(maxPayloadDataSize);

        // One block is reserved for the first block. For example, 64 bytes with a block size of 16
        // leaves 48.
        int maxRawSize = (maxPayloadDataSize - (maxPayloadDataSize % blockSize)) - blockSize;
        if (maxRawSize < 0) {
            throw new IllegalArgumentException("invalid 'maxPayloadDataSize' -> 'maxRawSize': " + maxRawSize);
        }

        return maxRawSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CslFramePayload decode(byte[] input) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(input);
        return decode(UBytes.createUnsafe(input));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CslFramePayload decode(IBytes input) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(input);

        int rl = input.length();
        // Input shorter than one block cannot hold the CRC and length.
        if (rl < blockSize) {
            throw new IncompleteInputDataException(input.length(), blockSize);
        }

        // Checked here only in strict mode, on the ciphered bytes. doDecode checks block alignment
        // again on the plain data.
        if (rejectOverfullBuffer && ((rl % blockSize) != 0)) {
            throw new InvalidInputException("block size mismatch");
        }

        IByteArrDecoder decoder;
        try {
            // Decryption covers the whole input, first block included.
            decoder = payloadCipher == null ? createByteArrDecoder(input)
                : createByteArrDecoder(doDecrypt(input));
            return doDecode(decoder);
        } catch (RuntimeException e) {
            throw new CodecException("internal error", e);
        }
    }

    /**
     * Decrypts given input data (encrypted payload data).
     *
     * @param input data to decrypt.
     * @return decrypted data.
     * @throws CodecException when decryption failed.
     */
    protected byte[] doDecrypt(IBytes input) throws CodecException {
        try {
            return payloadCipher.decode(input);
        } catch (CodecException e) {
            throw new CodecException("decrypt failed", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] encode(CslFramePayload payload) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(payload);

        try {
            IByteArrEncoder encoder = createByteArrEncoder();
            doEncode(payload, encoder);
            if (payloadCipher == null) {
                return encoder.getBytes();
            }
            return doEncrypt(UBytes.createUnsafe(encoder.getBytes()));
        } catch (RuntimeException e) {
            throw new CodecException("internal error", e);
        }
    }

    /**
     * Encrypts given input data (payload data).
     *
     * @param input data to encrypt.
     * @return encrypted data.
     * @throws CodecException when encryption failed.
     */
    protected byte[] doEncrypt(IBytes input) throws CodecException {
        try {
            return payloadCipher.encode(input);
        } catch (CodecException e) {
            throw new CodecException("encrypt failed", e);
        }
    }

    /**
     * Internal, context-free implementation of {@link #decode(IBytes)}.
     *
     * @param decoder bytes decoder, ready for decoding.
     * @return decoded payload object.
     * @throws CodecException when payload decoding failed.
     */
    protected CslFramePayload doDecode(IByteArrDecoder decoder) throws CodecException {
        // This leaves the decoder just after the CRC, so the length is read next.
        doVerifyFirstBlockCrc(decoder);

        int dl = decoder.readUInt16(DEFAULT_BYTE_ORDER);
        // first block holds 2 bytes of CRC and 2 bytes of data length, the rest is salt
        int sl = blockSize - 2 - 2;

        UBytes saltData = sl > 0 ? decoder.readUBytes(sl) : UBytes.EMPTY;

        // This is the padding needed to reach a block boundary. For block size 16 and length 20:
        // 20 % 16 = 4, so the padding is 12 and the total is 32. A length of 0 or 32 needs no
        // padding.
        int pl = dl <= 0 || (dl % blockSize) == 0 ? 0 : blockSize - (dl % blockSize);
        doAssertBytesAvailable(decoder, dl + pl);

        // In strict mode, nothing may follow the data and its padding.
        if (rejectOverfullBuffer && (decoder.getRemaining() != dl + pl)) {
            throw new InvalidInputException("ovefull buffer - exp: " + (dl + pl) + "; got: " + decoder.getRemaining());
        }

        // Without strict mode, extra bytes are accepted only while the remainder stays a whole
        // number of blocks.
        if (decoder.getRemaining() % blockSize != 0) {
            throw new InvalidInputException("block size mismatch");
        }

        UBytes rawData = dl > 0 ? decoder.readUBytes(dl) : UBytes.EMPTY;
        int remaining = decoder.getRemaining();
        // All bytes left are kept as padding. Without strict mode this can be more than the
        // computed padding length.
        UBytes paddingData = remaining > 0 ? decoder.readUBytes(remaining) : UBytes.EMPTY;

        return new CslFramePayload(rawData, saltData, paddingData);
    }

    private void doVerifyFirstBlockCrc(IByteArrDecoder decoder) throws CodecException {
        if (ignoreChecksum) {
            // With checksums ignored, the CRC bytes are skipped and the rest of the block is not
            // read here.
            decoder.skip(2);
            return;
        }

        byte[] crc = decoder.readByteArr(2);
        int checkedSize = blockSize - 2;
        // The CRC covers the rest of the first block: the length and the salt.
        byte[] input = decoder.readByteArr(checkedSize);
        byte[] hash = payloadHashBuilder.create(input);

        if (!Arrays.equals(hash, crc)) {
            throw new InvalidChecksumException("expected: " + HexStringUtils.ubyteArrToHexString(hash)
                + ", got: " + HexStringUtils.ubyteArrToHexString(crc));
        }

        // Rewinds so that doDecode reads the length and salt that were just hashed.
        decoder.moveBackwards(checkedSize);
    }

    /**
     * Internal, context-free implementation of {@link #encode(CslFramePayload)}.
     * Object must have non-null values set for {@code rawData} and {@code saltData} fields.
     *
     * @param payload object to encode.
     * @param encoder bytes encoder, ready for encoding.
     * @throws CodecException when payload encoding failed.
     */
    protected void doEncode(CslFramePayload payload, IByteArrEncoder encoder) throws CodecException {
        int dl = payload.getRawDataSize();
        int sl = payload.getSaltDataSize();
        int pl = payload.getPaddingDataSize();

        // The salt must fill the first block exactly after the CRC and the length.
        if (sl + 2 + 2 != blockSize) {
            throw new InvalidInputException("SDL mismatch");
        }

        // Padding is not generated here. The caller's padding must bring raw data up to a whole
        // number of blocks.
        if (((dl + pl) % blockSize) != 0) {
            throw new InvalidInputException("PDL mismatch");
        }

        UBytes saltData = payload.getSaltData();
        encoder.addUInt16(dl, DEFAULT_BYTE_ORDER);
        encoder.addByteArr(saltData);

        // Length and salt are hashed before the CRC exists. The buffer is then rebuilt so the CRC
        // comes first, ahead of the bytes it covers.
        byte[] input = encoder.getBytes();
        byte[] hash = payloadHashBuilder.create(input);

        encoder.reset();
        encoder.addByteArr(hash);
        encoder.addByteArr(input);

        UBytes rawData = payload.getRawData();
        UBytes paddingData = payload.getPaddingData();

        encoder.addByteArr(rawData);
        encoder.addByteArr(paddingData);
    }
}
