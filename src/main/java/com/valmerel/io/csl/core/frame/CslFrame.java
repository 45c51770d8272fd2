package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * POJO for CSL frame data.
 */
public class CslFrame
	extends AbstractSimplePojo {

	/*
	 * Attributes.
	 */

	/**
	 * Header of the CSL frame.
	 */
	protected final CslFrameHeader header;

	/**
	 * CSL frame payload data.
	 */
	protected final CslFramePayload payload;

	/*
	 * Constructors.
	 */

	/**
	 * Creates CSL frame for the specified payload data.
	 * 
	 * @param frameHeader | NotNull frame header
	 * @param framePayload | NotNull frame payload data
	 * @throws IllegalArgumentException if any argument is null
	 */
	public CslFrame(final CslFrameHeader frameHeader, final CslFramePayload framePayload)
		throws IllegalArgumentException {

		// Both parts are required. A frame without data still needs a CslFramePayload, which may
		// hold empty arrays.
		ArgUtils.assertNotNull(frameHeader);
		ArgUtils.assertNotNull(framePayload);

		// The fields are final, so header and payload stay fixed for the frame's lifetime.
		this.header = frameHeader;
		this.payload = framePayload;
	}

	/*
	 * Accessor-Methods.
	 */

	/**
	 * @return CSL frame header
	 */
	public CslFrameHeader getHeader() {
		return this.header;
	}

	/**
	 * @return CSL frame payload data
	 */
	public CslFramePayload getPayload() {
		return this.payload;
	}
}
