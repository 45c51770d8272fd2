package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Ciphered CSL Frame POJO.
 */
public class CslCipheredFrame extends AbstractSimplePojo {

	/*
	 * Attributes.
	 */

	/**
	 * CSL frame header.
	 */
	protected final CslCipheredFrameHeader header;

	/**
	 * Encoded header data for verification purposes.
	 */
	protected final UBytes headerData;

	/**
	 * Encrypted payload data.
	 */
	protected final UBytes payloadData;

	/**
	 * Signature data.
	 */
	protected final UBytes signatureData;

	/*
	 * Constructors.
	 */

	/**
	 * Creates CSL Frame for the specified data.
	 * 
	 * @param frameHeader | NotNull header for the frame
	 * @param headerData | NotNull encoded header data for verification purposes
	 * @param payloadData | NotNull ciphered payload data for the frame
	 * @param signatureData | NotNull signature data for the frame
	 * @throws IllegalArgumentException if any argument is null
	 */
	public CslCipheredFrame(final CslCipheredFrameHeader frameHeader,
			final UBytes headerData, final UBytes payloadData,
			final UBytes signatureData)
		throws IllegalArgumentException {

		// Only null is rejected. No lengths are checked, so empty header, payload or signature
		// data is accepted.
		ArgUtils.assertNotNull(frameHeader);
		ArgUtils.assertNotNull(headerData);
		ArgUtils.assertNotNull(payloadData);
		ArgUtils.assertNotNull(signatureData);

		this.header = frameHeader;
		// The encoded header bytes are kept next to the parsed header. Nothing here checks that
		// the two match.
		this.headerData = headerData;
		this.payloadData = payloadData;
		this.signatureData = signatureData;
	}

	/*
	 * Accessor-Methods.
	 */

	/**
	 * @return CSL frame header
	 */
	public CslCipheredFrameHeader getHeader() {
		return this.header;
	}

	/**
	 * @return size of encoded header data
	 */
	public int getHeaderDataSize() {
		return this.headerData.length();
	}

	/**
	 * @return encoded header data for verification purposes
	 */
	public UBytes getHeaderData() {
		return this.headerData;
	}

	/**
	 * @return size of encrypted payload data
	 */
	public int getPayloadDataSize() {
		// Sizes come from the stored arrays. header.getPayloadSize() is a separate value and is
		// not compared with payloadData here.
		return this.payloadData.length();
	}

	/**
	 * @return encrypted payload data
	 */
	public UBytes getPayloadData() {
		return this.payloadData;
	}

	/**
	 * @return signature data size
	 */
	public int getSignatureDataSize() {
		return this.signatureData.length();
	}

	/**
	 * @return payload signature data
	 */
	public UBytes getSignatureData() {
		return this.signatureData;
	}
}
