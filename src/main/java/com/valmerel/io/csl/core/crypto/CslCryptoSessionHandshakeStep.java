/*
 * Immutable value for one session handshake step: the session id, a step index in 1..4 and the
 * step's raw data. createWithShsFrame builds a step from a frame of type SESSION_HANDSHAKE. It
 * takes the session id from the header, the index from getTaNumber and the data from the payload's
 * raw bytes.
 */
package com.valmerel.io.csl.core.crypto;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.ECslFrameType;

public final class CslCryptoSessionHandshakeStep //
		extends AbstractSimplePojo //
{

	public static final int STEP_INDEX_MIN = 1;

	public static final int STEP_INDEX_MAX = 4;

	protected final CslSessionID sessionId;

	protected final int stepIndex;

	protected final UBytes data;

	public CslCryptoSessionHandshakeStep( //
			final CslSessionID sessionId, //
			final int stepIndex, //
			final UBytes data //
	) //
			throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(sessionId);
		ArgUtils.assertInRange(stepIndex, STEP_INDEX_MIN, STEP_INDEX_MAX);
		ArgUtils.assertNotNull(data);

		this.sessionId = sessionId;
		this.stepIndex = stepIndex;
		this.data = data;
	}

	public CslSessionID getSessionId()
	{
		return this.sessionId;
	}

	public boolean isResponse()
	{
		// Odd indexes count as responses: steps 1 and 3 give true, steps 2 and 4 give false.
		return this.stepIndex % 2 != 0;
	}

	public int getStepIndex()
	{
		return this.stepIndex;
	}

	public UBytes getData()
	{
		return this.data;
	}

	public static CslCryptoSessionHandshakeStep createWithShsFrame(final CslFrame shsFrame) //
			throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(shsFrame);

		try {
			final CslFrameHeader header = shsFrame.getHeader();
			if (!ECslFrameType.SESSION_HANDSHAKE.equals(header.getType())) {
				throw new IllegalArgumentException("frame type mismatch");
			}

			final CslSessionID sessionId = header.getSessionId();
			// A header value outside 1..4 fails the constructor's range check and comes out as
			// "invalid SHS frame".
			final int stepIndex = header.getTaNumber().getValue();
			final UBytes stepData = shsFrame.getPayload().getRawData();

			return new CslCryptoSessionHandshakeStep(sessionId, stepIndex, stepData);
		} catch (final RuntimeException e) {
			throw new IllegalArgumentException("invalid SHS frame", e);
		}
	}
}
