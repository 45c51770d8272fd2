package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputDataException;
import com.valmerel.iclc.io.codec.exception.IncompleteInputException;
import com.valmerel.iclc.io.codec.exception.InvalidInputException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslFramePayload;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameHeaderCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFramePayloadCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;
import com.valmerel.io.csl.core.frame.codec.exception.CslInvalidFramePayloadDataException;
import com.valmerel.io.csl.core.frame.codec.exception.UnsupportedCslFrameVersionException;

/**
 * Default implementation of {@link ICslFrameCodec}.
 */
public class DefaultCslFrameCodec implements ICslFrameCodec {

    /**
     * When true, only the frame signature check in doDecode is skipped. Payload checksums are
     * controlled by the payload codec.
     */
    private boolean ignoreChecksum = false;
    private final CslProtocolVersion protocolVersion;
    private final ICslCipheredFrameHeaderCodec cipheredHeaderCodec;
    private final ICslFrameSignatureHashBuilder signatureHashBuilder;
    private final ICslFramePayloadCodec payloadCodec;

    /**
     * Creates new instance.
     *
     * @param protocolVersion     specific protocol version implemented by this codec.
     * @param payloadCodec        codec used to encode and decode payload data.
     * @param cipheredHeaderCodec codec used to encode and decode header.
     * @param signatureHashBuilder builder used as frame payload fingerprint generator.
     * @throws IllegalArgumentException
     *      when any argument is {@code null}.
     */
    public DefaultCslFrameCodec(CslProtocolVersion protocolVersion,
                                ICslCipheredFrameHeaderCodec cipheredHeaderCodec,
                                ICslFramePayloadCodec payloadCodec,
                                ICslFrameSignatureHashBuilder signatureHashBuilder)
        throws IllegalArgumentException {

        ArgUtils.assertNotNull(protocolVersion);
        ArgUtils.assertNotNull(payloadCodec);
        ArgUtils.assertNotNull(cipheredHeaderCodec);
        ArgUtils.assertNotNull(signatureHashBuilder);

        this.protocolVersion = protocolVersion;
        this.cipheredHeaderCodec = cipheredHeaderCodec;
        this.signatureHashBuilder = signatureHashBuilder;
        this.payloadCodec = payloadCodec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CslProtocolVersion getSupportedProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Checks if checksums of frame should be ignored.
     * By default is set to {@code false} and shouldn't be set to (@code true) except for test purpose.
     *
     * @return {@code true} if ignored, {@code false} otherwise.
     */
    public boolean isIgnoreChecksum() {
        return ignoreChecksum;
    }

    /**
     * To ignore checksums of frame. By default is set to {@code false} and shouldn't be set to (@code true) except for
     * test purpose.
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
    public ICslCipheredFrameHeaderCodec getHeaderCodec() {
        return cipheredHeaderCodec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICslFramePayloadCodec getPayloadCodec() {
        return payloadCodec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICslFrameSignatureHashBuilder getSignatureHashBuilder() {
        return signatureHashBuilder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int calcMaxRawPayloadDataSize(int maxFrameDataSize) throws IllegalArgumentException {
        ArgUtils.assertUIntNotZero(maxFrameDataSize);

        int headerSize = cipheredHeaderCodec.getEncodedSize();
        // This is the space left after the header. For example, a 100-byte frame limit with a
        // 4-byte header leaves 96.
        int sign = maxFrameDataSize - headerSize;
        if (sign < 0) {
            throw new IllegalArgumentException("min frame data size underrun - exp(min): " + headerSize
                + "; got: " + maxFrameDataSize);
        }

        // payload size is limited to an unsigned 16-bit value
        int maxDataSize = sign > 65535 ? 65535 : sign;
        // Each stage takes the limit left by the previous one. A negative result means the frame
        // limit cannot hold that stage's overhead.
        maxDataSize = signatureHashBuilder.calcMaxPayloadDataSize(maxDataSize);
        if (maxDataSize < 0) {
            throw new IllegalArgumentException("min frame data size underrun: " + maxFrameDataSize);
        }

        // The payload codec takes off its own first-block overhead, so the result is what is left
        // for raw data.
        maxDataSize = payloadCodec.calcMaxRawPayloadDataSize(maxDataSize);
        if (maxDataSize < 0) {
            throw new IllegalArgumentException("min frame data size underrun: " + maxFrameDataSize);
        }

        return maxDataSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CslCipheredFrame encode(CslFrame frame) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(frame);
        // The null check is outside the try, so a null frame still throws
        // IllegalArgumentException. Any runtime exception from doEncode, including
        // IllegalArgumentException, becomes CodecException.
        try {
            return doEncode(frame);
        } catch (RuntimeException e) {
            throw new CodecException("internal error", e);
        }
    }

    /**
     * Internal, context-free implementation of {@link #encode(CslFrame)}.
     *
     * @param frame frame to encode.
     * @return ciphered frame representation for given core frame.
     * @throws CodecException when frame encoding failed.
     */
    protected CslCipheredFrame doEncode(CslFrame frame) throws CodecException {
        CslFrameHeader header = frame.getHeader();
        if (header == null) {
            throw new InvalidInputException("missing header");
        }

        CslFramePayload payload = frame.getPayload();
        UBytes payloadData = null;

        // A frame without a payload is allowed. It is encoded as the header alone, with a payload
        // size of 0.
        if (payload != null) {
            try {
                payloadData = UBytes.createUnsafe(payloadCodec.encode(payload));
            } catch (CodecException e) {
                throw new InvalidInputException("invalid payload", e);
            }
        }

        int payloadDataSize = (payloadData == null) ? 0 : payloadData.length();

        IByteArrEncoder encoder = new DefaultByteArrEncoder();
        // The header records the encoded payload length, after cipher and padding, not the raw
        // data size. doDecode compares it against the received bytes.
        CslCipheredFrameHeader cipheredHeader = new CslCipheredFrameHeader(header, protocolVersion, payloadDataSize);
        UBytes headerData;

        try {
            headerData = UBytes.createUnsafe(cipheredHeaderCodec.encode(cipheredHeader));
        } catch (CodecException e) {
            throw new InvalidInputException("invalid header: " + header, e);
        }

        encoder.addByteArr(headerData);
        if (payloadData != null) {
            encoder.addByteArr(payloadData);
        }

        // The signature covers the header bytes followed by the payload bytes.
        // doVerifyFrameSignature must join them in this same order.
        UBytes hash = signatureHashBuilder.create(encoder.getUBytesArr());
        if (hash == null) {
            throw new CodecException("internal error: unexpected hash");
        }

        return new CslCipheredFrame(cipheredHeader, headerData, payloadData, hash);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CslFrame decode(CslCipheredFrame frame) throws IllegalArgumentException, CodecException {
        ArgUtils.assertNotNull(frame);
        try {
            return doDecode(frame);
        } catch (RuntimeException e) {
            throw new CodecException("internal error", e);
        }
    }

    /**
     * Internal, context-free implementation of {@link #decode(CslCipheredFrame)}.
     *
     * @param frame ciphered frame data to decode.
     * @return decoded frame for given ciphered frame.
     * @throws CodecException when frame decoding failed.
     */
    protected CslFrame doDecode(CslCipheredFrame frame) throws CodecException {
        CslCipheredFrameHeader header = frame.getHeader();
        if (header == null) {
            throw new IncompleteInputDataException("missing header");
        }

        // The version is checked first, so a frame from another protocol version is rejected
        // before its size or payload is looked at.
        if (!protocolVersion.equals(header.getProtocolVersion())) {
            throw new UnsupportedCslFrameVersionException(protocolVersion, header.getProtocolVersion());
        }

        UBytes payloadData = frame.getPayloadData();
        int payloadDataSize = payloadData == null ? 0 : payloadData.length();

        int eps = header.getPayloadSize();
        // A missing payload counts as 0 bytes, so it only passes when the header also declares
        // size 0.
        if (eps != payloadDataSize) {
            throw new InvalidInputException("payload data length mismatch - header:" + eps + "; got: "
                + payloadDataSize);
        }

        // The payload is decoded before the signature check, so a payload decode failure is
        // reported ahead of a signature mismatch.
        CslFramePayload payload = null;
        if (payloadData != null) {
            try {
                payload = payloadCodec.decode(payloadData);
            } catch (CodecException e) {
                throw new CslInvalidFramePayloadDataException(e);
            }
        }

        if (!ignoreChecksum) {
            doVerifyFrameSignature(frame.getHeaderData(), payloadData, frame.getSignatureData());
        }

        // Only the core header is returned. Protocol version and payload size are not carried into
        // CslFrame.
        return new CslFrame(header.getCoreHeader(), payload);
    }

    private void doVerifyFrameSignature(UBytes headerData, UBytes payloadData, UBytes signatureData) throws CodecException {
        // This is reached only when checksums are not ignored. A frame without header bytes or
        // signature cannot be verified and is treated as incomplete.
        if (signatureData == null || headerData == null) {
            throw new IncompleteInputException("unable to verify hash");
        }

        IByteArrEncoder encoder = new DefaultByteArrEncoder();

        // This order must stay header first, then payload, matching doEncode. Otherwise frames
        // signed on one side fail verification on the other.
        encoder.addByteArr(headerData);
        if (payloadData != null) {
            encoder.addByteArr(payloadData);
        }

        UBytes signedData = encoder.getUBytesArr();

        signatureHashBuilder.verify(signedData, signatureData);
    }
}
