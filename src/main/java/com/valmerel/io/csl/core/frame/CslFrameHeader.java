package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Header data of CSL frames.
 */
public class CslFrameHeader
	extends AbstractSimplePojo {

	/*
	 * Attributes.
	 */

	/**
	 * Flag: Frame is a response.
	 */
	protected final boolean response;

	/**
	 * Type of frame.
	 */
	protected final ECslFrameType type;

	/**
	 * ID of session.
	 */
	protected final CslSessionID sessionId;

	/**
	 * TA number of frame.
	 */
	protected final CslTaNumber taNumber;

	/*
	 * Constructors.
	 */

	/**
	 * Creates POJO for frame header data. The TA-number must be explicitly set.
	 * 
	 * @param isResponse frame is a response
	 * @param frameType | NotNull type of frame
	 * @param sessionId | NotNull ID of session
	 * @param taNumber | NotNull TA number (explicit setting required)
	 * @throws IllegalArgumentException if any argument is null
	 */
	public CslFrameHeader(final boolean isResponse, final ECslFrameType frameType,
			final CslSessionID sessionId, final CslTaNumber taNumber)
		throws IllegalArgumentException {

		// isResponse is a primitive and needs no check. The other three must be given; the TA
		// number has no default here.
		ArgUtils.assertNotNull(frameType);
		ArgUtils.assertNotNull(sessionId);
		ArgUtils.assertNotNull(taNumber);

		// All fields are final, so a header with a different TA number needs a new instance, for
		// example built from CslTaNumber.getSuccessor().
		this.response = isResponse;
		this.type = frameType;
		this.sessionId = sessionId;
		this.taNumber = taNumber;
	}

	/*
	 * Accessor-Methods.
	 */

	/**
	 * @return flag: Frame is a response
	 */
	public boolean isResponse() {
		return this.response;
	}

	/**
	 * @return type of frame
	 */
	public ECslFrameType getType() {
		return this.type;
	}

	/**
	 * @return ID of session
	 */
	public CslSessionID getSessionId() {
		return this.sessionId;
	}

	/**
	 * @return TA number of frame
	 */
	public CslTaNumber getTaNumber() {
		return this.taNumber;
	}
}
