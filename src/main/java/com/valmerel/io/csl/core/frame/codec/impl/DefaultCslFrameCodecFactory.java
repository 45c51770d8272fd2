package com.valmerel.io.csl.core.frame.codec.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.hash.IHashBuilder;
import com.valmerel.iclc.io.hash.IHashBuilderFactory;
import com.valmerel.iclc.io.hash.impl.DefaultHashBuilderFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EByteOrder;
import com.valmerel.io.csl.core.common.CslCodecConstants;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslCipheredFrameHeaderCodec;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFramePayloadCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameSignatureHashBuilder;

/**
 * Default implementation of {@link ICslFrameCodecFactory}.
 */
public class DefaultCslFrameCodecFactory implements ICslFrameCodecFactory {

    /**
     * This is computed once from the shared byte order and passed to the payload CRC-16 builder,
     * so the stored CRC follows the same byte order as the other fields.
     */
    protected final boolean littleEndian = EByteOrder.LITTLE_ENDIAN.equals(CslCodecConstants.DEFAULT_BYTE_ORDER);
    /**
     * In this class it is read only by createCipheredFrameCodec. Codecs passed in by callers are
     * not affected.
     */
    protected boolean strictMode = true;

    protected final CslProtocolVersion protocolVersion;
    protected final IHashBuilderFactory hashBuilderFactory;

    /**
     * Creates new instance.
     *
     * @param protocolVersion   protocol version for which given factory will be working.
     * @param hashBuilderFactory hash builder factory used for internal and external (payload) hash calculations.
     * @throws IllegalArgumentException
     *      when {@code protocolVersion} is {@code null}, {@code hashBuilderFactory} is {@code null}.
     */
    public DefaultCslFrameCodecFactory(CslProtocolVersion protocolVersion, IHashBuilderFactory hashBuilderFactory)
        throws IllegalArgumentException {

        ArgUtils.assertNotNull(protocolVersion);
        ArgUtils.assertNotNull(hashBuilderFactory);

        this.protocolVersion = protocolVersion;
        this.hashBuilderFactory = hashBuilderFactory;
    }

    /**
     * Creates new instance. Uses {@link DefaultHashBuilderFactory} instance as hash builder factory.
     *
     * @param protocolVersion protocol version for which given factory will be working.
     * @throws IllegalArgumentException when {@code protocolVersion} is {@code null}.
     */
    public DefaultCslFrameCodecFactory(CslProtocolVersion protocolVersion) throws IllegalArgumentException {
        this(protocolVersion, new DefaultHashBuilderFactory());
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public CslProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Returns flag that informs if created codecs should be strict (check sanity of input/output).
     *
     * @return {@code true} if in strict mode (default), {@code false} otherwise.
     */
    public boolean isStrictMode() {
        return strictMode;
    }

    /**
     * Sets flag that informs if created codecs should be strict (check sanity of input/output).
     * Shouldn't be set to {@code false} except for test purpose.
     * Has no effect on codecs (and sub-codecs) provided to factory.
     *
     * @param strictMode new codec strict mode flag value.
     */
    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IHashBuilderFactory getHashBuilderFactory() {
        return hashBuilderFactory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICslCipheredFrameHeaderCodec createCipheredHeaderCodec() {
        // Every call builds a new header codec with its own hash builder. Nothing is shared
        // between codecs created here.
        return new DefaultCslCipheredFrameHeaderCodec(protocolVersion, createCipheredHeaderHashBuilder());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICslCipheredFrameCodec createCipheredFrameCodec() {
        DefaultCslCipheredFrameCodec codec = new DefaultCslCipheredFrameCodec(createCipheredHeaderCodec());
        codec.setCheckEncodedHeader(strictMode);
        return codec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICslFrameCodec createFrameCodec(ICslFramePayloadCodec payloadCodec,
                                           ICslFrameSignatureHashBuilder signatureHashBuilder)
        throws IllegalArgumentException {

        // A fresh header codec for this factory's protocol version is used.
        return createFrameCodec(createCipheredHeaderCodec(), payloadCodec, signatureHashBuilder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICslFrameCodec createFrameCodec(ICslCipheredFrameHeaderCodec cipheredHeaderCodec,
                                           ICslFramePayloadCodec payloadCodec,
                                           ICslFrameSignatureHashBuilder signatureHashBuilder)
        throws IllegalArgumentException {

        ArgUtils.assertNotNull(cipheredHeaderCodec);
        ArgUtils.assertNotNull(payloadCodec);
        ArgUtils.assertNotNull(signatureHashBuilder);

        // The frame codec takes its version from the header codec, not from this factory. A header
        // codec for another version therefore yields a frame codec for that version.
        return new DefaultCslFrameCodec(cipheredHeaderCodec.getSupportedProtocolVersion(), cipheredHeaderCodec,
            payloadCodec, signatureHashBuilder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IHashBuilder createCipheredHeaderHashBuilder() {
        // These parameters define every header checksum. Changing them makes headers encoded with
        // the old values fail to decode.
        return hashBuilderFactory.createCrc8HashBuilder(0x31, 0x00, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICslErrorCodeCodec createErrorCodeCodec() {
        DefaultCslErrorCodeCodec codec = new DefaultCslErrorCodeCodec();
        // This is set regardless of strictMode.
        codec.setRejectOverfullBuffer(true); //strict non-optional
        return codec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICslFramePayloadCodec createFramePayloadCodec(int preferredBlockSize, ICipherCodec payloadCipher)
        throws IllegalArgumentException {

        // The payload codec constructor accepts only a 2-byte hash, which the CRC-16 builder below
        // provides.
        return new DefaultCslFramePayloadCodec(preferredBlockSize, createFramePayloadHashBuilder(), payloadCipher);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IHashBuilder createFramePayloadHashBuilder() {
        // The CRC byte order follows littleEndian, so it matches the protocol byte order.
        return hashBuilderFactory.createCrc16CcittHashBuilder(0xFFFF, true, littleEndian);
    }
}
