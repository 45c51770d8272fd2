package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.exception.CodecException;

/**
 * Base support class for strict data decoders
 * 
 */
public abstract class AbstractStrictDataDecoderSupport extends AbstractSimpleDataDecoderSupport {
	/** If TRUE, checks data bytes even for trailing bytes, which will cause the codec to fail */
	protected boolean rejectOverfullBuffer = true;

	/**
	 * C'tor.
	 */
	public AbstractStrictDataDecoderSupport() {
	}

	/**
	 * Retrives the current settings whether to reject data with more bytes than used
	 * 
	 * @return See above
	 */
	public boolean isRejectOverfullBuffer() {
		return rejectOverfullBuffer;
	}

	/**
	 * Sets whether trailing data shall be rejected
	 * 
	 * @param rejectOverfullBuffer If TRUE, rejects pass-/input data where more bytes remain unprocessed
	 */
	public void setRejectOverfullBuffer(boolean rejectOverfullBuffer) {
		// The flag is read at each decode, so a change affects later decodes only.
		this.rejectOverfullBuffer = rejectOverfullBuffer;
	}

	/**
	 * Checks whether trailing data shall be checked and rejected.
	 * 
	 * @param decoder The decoder
	 * @throws CodecException If data not accepted
	 */
	protected void checkOverfullBuffer(IByteArrDecoder decoder) throws CodecException {
		// The default is true. For example, 3 unread bytes after doDecode fail with "remaining
		// bytes: 3".
		if (rejectOverfullBuffer) {
			if (decoder.getRemaining() > 0) {
				throw new CodecException("overfull buffer - remaining bytes: " + decoder.getRemaining());
			}
		}
	}
}
