/*
 * Builds plain frames for each step of a CSL exchange: session request, handshake request and
 * response, data request and response, error response, and session finish request and response.
 * Responses are built from the request's header rather than from separate session and transaction
 * fields.
 */
package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

/**
 * Creates (unciphered) CSL frames of every frame type.
 */
public interface ICslFrameFactory {

	/**
	 * Session finish and data requests take a CslTaNumber, while handshake frames take the
	 * transaction number as a raw int.
	 */
	CslFrame createSessionFinRequestFrame(CslSessionID sessionId, CslTaNumber taNumber)
			throws IllegalArgumentException, CslFrameCreationException;

	CslFrame createSessionFinResponseFrame(CslFrameHeader requestFrameHeader)
			throws IllegalArgumentException, CslFrameCreationException;

	CslFrame createSessionHandshakeRequestFrame(CslSessionID sessionId, int taNumberValue, UBytes payloadBytes)
			throws IllegalArgumentException, CslFrameCreationException;

	CslFrame createSessionHandshakeResponseFrame(CslSessionID sessionId, int taNumberValue, UBytes payloadBytes)
			throws IllegalArgumentException, CslFrameCreationException;

	CslFrame createSessionRequestFrame(UBytes payloadBytes)
			throws IllegalArgumentException, CslFrameCreationException;

	CslFrame createRequestDataFrame(CslSessionID sessionId, CslTaNumber taNumber, UBytes payloadBytes)
			throws IllegalArgumentException, CslFrameCreationException;

	CslFrame createResponseDataFrame(CslFrameHeader requestFrameHeader, UBytes payloadBytes)
			throws IllegalArgumentException, CslFrameCreationException;

	/**
	 * The error frame carries the given CslErrorCode as its payload.
	 */
	CslFrame createResponseErrorFrame(CslFrameHeader requestFrameHeader, CslErrorCode errorCode)
			throws IllegalArgumentException, CslFrameCreationException;
}
