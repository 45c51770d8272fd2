package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Header of a ciphered CSL frame.
 */
public class CslCipheredFrameHeader
	extends AbstractSimplePojo {

	/*
	 * Attributes.
	 */

	/**
	 * Core header part.
	 */
	protected final CslFrameHeader coreHeader;

	/**
	 * CSL protocol version (1..7).
	 */
	protected final CslProtocolVersion protocolVersion;

	/**
	 * Size of the payload data.
	 */
	protected final int payloadSize;

	/*
	 * Constructors.
	 */

	/**
	 * Creates CSL frame header.
	 * 
	 * @param coreHeader | NotNull core header part
	 * @param protocolVersion | Optional CSL protocol version
	 * @param payloadSize | UInt16 size of the payload
	 * @throws IllegalArgumentException if any argument is null/invalid
	 */
	public CslCipheredFrameHeader(final CslFrameHeader coreHeader,
			final CslProtocolVersion protocolVersion, final int payloadSize)
			throws IllegalArgumentException {

		// The protocol version is not checked. Null is allowed and is returned as-is by
		// getProtocolVersion.
		ArgUtils.assertNotNull(coreHeader);
		ArgUtils.assertNotNull(payloadSize);
		// The payload size must fit 16 bits: 0 to 65535.
		ArgUtils.assertUInt16(payloadSize);

		this.coreHeader = coreHeader;
		this.protocolVersion = protocolVersion;
		this.payloadSize = payloadSize;
	}

	/*
	 * Accessor-Methods.
	 */

	/**
	 * @return CSL frame core header
	 */
	public CslFrameHeader getCoreHeader() {
		return this.coreHeader;
	}

	/**
	 * @return CSL protocol version (may be null)
	 */
	public CslProtocolVersion getProtocolVersion() {
		return this.protocolVersion;
	}

	/**
	 * @return size of the frame payload data
	 */
	public int getPayloadSize() {
		return this.payloadSize;
	}

	/**
	 * @return flag of the core header: frame is a response
	 * @see CslFrameHeader#isResponse()
	 */
	public boolean isResponse() {
		// These accessors delegate to the core header, so their values always match
		// getCoreHeader().
		return this.coreHeader.isResponse();
	}

	/**
	 * @return type of frame of the core header
	 * @see CslFrameHeader#getType()
	 */
	public ECslFrameType getType() {
		return this.coreHeader.getType();
	}

	/**
	 * @return session ID of the core header
	 * @see CslFrameHeader#getSessionId()
	 */
	public CslSessionID getSessionId() {
		return this.coreHeader.getSessionId();
	}

	/**
	 * @return TA number of the core header
	 * @see CslFrameHeader#getTaNumber()
	 */
	public CslTaNumber getTaNumber() {
		return this.coreHeader.getTaNumber();
	}
}
