/*
 * Creates the protocol's frames for session requests, handshakes, data exchange, errors and
 * session finish. Each public method checks its arguments and builds a header from the response
 * flag, frame type, session ID and transaction number. It then hands off to doCreateFrame, which
 * runs the payload strategy to add salt and padding and wraps the result in a frame. Response
 * methods copy the session ID and transaction number from the request header they answer, except
 * that error responses to handshakes advance the transaction number.
 */
package com.valmerel.io.csl.core.frame.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.frame.CslErrorCode;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslFrameHeader;
import com.valmerel.io.csl.core.frame.CslFramePayload;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;
import com.valmerel.io.csl.core.frame.codec.support.ICslFramePayloadInitStrategy;
import com.valmerel.io.csl.core.frame.exception.CslFrameCreationException;

public class DefaultCslFrameFactory implements ICslFrameFactory {

	/**
	 * Turns raw payload bytes into a salted, padded payload for every frame this factory builds.
	 */
	private final ICslFramePayloadInitStrategy payloadInitStrategy;
	/**
	 * Encodes error codes into the payload bytes of error frames.
	 */
	private final ICslErrorCodeCodec           ecCodec;


	public DefaultCslFrameFactory(final ICslFramePayloadInitStrategy payloadInitStrategy,
	                              final ICslErrorCodeCodec ecCodec
	) throws IllegalArgumentException {
		ArgUtils.assertNotNull(payloadInitStrategy);
		ArgUtils.assertNotNull(ecCodec);
		this.payloadInitStrategy = payloadInitStrategy;
		this.ecCodec             = ecCodec;
	}

	public ICslFramePayloadInitStrategy getPayloadInitStrategy() {
		return this.payloadInitStrategy;
	}

	public ICslErrorCodeCodec getEcCodec() {
		return this.ecCodec;
	}

	@Override
	public CslFrame createSessionFinRequestFrame(final CslSessionID sessionId, final CslTaNumber taNumber)
	throws IllegalArgumentException, CslFrameCreationException {
		ArgUtils.assertNotNull(sessionId);
		ArgUtils.assertNotNull(taNumber);
		// A finish request carries no payload data, though the strategy may still add salt.
		return this.doCreateFrame(new CslFrameHeader(false, ECslFrameType.SESSION_FIN, sessionId, taNumber), UBytes.EMPTY);
	}

	@Override
	public CslFrame createSessionFinResponseFrame(final CslFrameHeader requestFrameHeader)
	throws IllegalArgumentException, CslFrameCreationException {
		ArgUtils.assertNotNull(requestFrameHeader);
		// Only a SESSION_FIN request may be answered; a response header or any other type is
		// rejected before a frame is built.
		if (!ECslFrameType.SESSION_FIN.equals(requestFrameHeader.getType()) || requestFrameHeader.isResponse()) {
			throw new IllegalArgumentException("invalid session fin request frame header: " + requestFrameHeader);
		}
		return this.doCreateFrame(new CslFrameHeader(true,
		                                             ECslFrameType.SESSION_FIN,
		                                             requestFrameHeader.getSessionId(),
		                                             requestFrameHeader.getTaNumber()),
		                          UBytes.EMPTY
		);
	}

	@Override
	public CslFrame createSessionHandshakeRequestFrame(final CslSessionID sessionId,
	                                                   final int taNumberValue,
	                                                   final UBytes payloadBytes
	) throws IllegalArgumentException, CslFrameCreationException {
		return this.createSessionHandshakeFrame(false, sessionId, taNumberValue, payloadBytes);
	}

	@Override
	public CslFrame createSessionHandshakeResponseFrame(final CslSessionID sessionId,
	                                                    final int taNumberValue,
	                                                    final UBytes payloadBytes
	) throws IllegalArgumentException, CslFrameCreationException {
		return this.createSessionHandshakeFrame(true, sessionId, taNumberValue, payloadBytes);
	}

	/**
	 * Both handshake directions share this path. The transaction number arrives as a plain int and
	 * is wrapped here, so any range rules come from the CslTaNumber constructor.
	 */
	protected CslFrame createSessionHandshakeFrame(final boolean  responseFrame,
	                                               final CslSessionID sessionId,
	                                               final int          taNumberValue,
	                                               final UBytes payloadBytes
	) throws IllegalArgumentException, CslFrameCreationException {
		ArgUtils.assertNotNull(sessionId);
		ArgUtils.assertNotNull(payloadBytes);
		final CslTaNumber taNumber = new CslTaNumber(taNumberValue);
		return this.doCreateFrame(new CslFrameHeader(responseFrame, ECslFrameType.SESSION_HANDSHAKE, sessionId, taNumber),
		                          payloadBytes
		);
	}

	@Override
	public CslFrame createSessionRequestFrame(final UBytes payloadBytes)
	throws IllegalArgumentException, CslFrameCreationException {
		ArgUtils.assertNotNull(payloadBytes);
		// Session requests use the fixed SESSION_REQUEST constants for session ID and transaction
		// number instead of values from the caller.
		return this.doCreateFrame(new CslFrameHeader(false,
		                                             ECslFrameType.SESSION_REQUEST,
		                                             CslSessionID.SESSION_REQUEST,
		                                             CslTaNumber.SESSION_REQUEST),
		                          payloadBytes
		);
	}

	@Override
	public CslFrame createRequestDataFrame(final CslSessionID sessionId,
	                                       final CslTaNumber taNumber,
	                                       final UBytes payloadBytes
	) throws IllegalArgumentException, CslFrameCreationException {
		ArgUtils.assertNotNull(sessionId);
		ArgUtils.assertNotNull(taNumber);
		// A null payload is rejected later, in doCreateFrame.
		return this.doCreateFrame(new CslFrameHeader(false, ECslFrameType.DATA, sessionId, taNumber),
		                          payloadBytes
		);
	}

	@Override
	public CslFrame createResponseDataFrame(final CslFrameHeader requestFrameHeader, final UBytes payloadBytes)
	throws IllegalArgumentException, CslFrameCreationException {
		ArgUtils.assertNotNull(requestFrameHeader);
		final CslSessionID sessionId = requestFrameHeader.getSessionId();
		final CslTaNumber  taNumber  = requestFrameHeader.getTaNumber();
		// The identifiers are read before the checks, so the null tests cover the exact values
		// copied into the response header.
		if (requestFrameHeader.isResponse() || !ECslFrameType.DATA.equals(requestFrameHeader.getType())
			|| sessionId == null || taNumber == null) {
			throw new IllegalArgumentException("invalid header arg: " + requestFrameHeader);
		}
		return this.doCreateFrame(new CslFrameHeader(true, ECslFrameType.DATA, sessionId, taNumber),
		                          payloadBytes
		);
	}

	@Override
	public CslFrame createResponseErrorFrame(final CslFrameHeader requestFrameHeader, final CslErrorCode errorCode)
	throws IllegalArgumentException, CslFrameCreationException {
		ArgUtils.assertNotNull(requestFrameHeader);
		ArgUtils.assertNotNull(errorCode);
		final UBytes payloadBytes;
		try {
			// The error code is encoded first, and a codec failure surfaces as a frame creation
			// error rather than a codec exception.
			payloadBytes = UBytes.createUnsafe(this.ecCodec.encode(errorCode));
		} catch (CodecException e) {
			throw new CslFrameCreationException("failed to encode EC", e);
		}
		final CslSessionID sessionId = requestFrameHeader.getSessionId();
		CslTaNumber        taNumber  = requestFrameHeader.getTaNumber();
		// Unlike data responses, any request frame type is accepted here, so an error can answer
		// handshakes, data and other requests.
		if (requestFrameHeader.isResponse() || sessionId == null || taNumber == null)
		{ throw new IllegalArgumentException("invalid header arg: " + requestFrameHeader); }
		try {
			// Only a handshake request advances the transaction number: an error answering
			// handshake number n carries n's successor. Every other type keeps the request's
			// number.
			switch (requestFrameHeader.getType()) {
				case SESSION_HANDSHAKE -> {
					taNumber = taNumber.getSuccessor();
				}
			}
		} catch (IllegalStateException e) {
			throw new IllegalArgumentException("invalid header arg: " + requestFrameHeader, e);
		}
		return this.doCreateFrame(new CslFrameHeader(true, ECslFrameType.ERROR, sessionId, taNumber),
		                          payloadBytes
		);
	}

	/**
	 * The header and payload null checks sit outside the try, so they surface as
	 * IllegalArgumentException. Any runtime exception from the payload strategy or the frame
	 * constructor, including IllegalArgumentException, is wrapped in CslFrameCreationException.
	 */
	protected CslFrame doCreateFrame(final CslFrameHeader frameHeader, final UBytes payloadBytes)
	throws IllegalArgumentException, CslFrameCreationException {
		ArgUtils.assertNotNull(frameHeader);
		ArgUtils.assertNotNull(payloadBytes);
		try {
			final CslFramePayload payload = this.payloadInitStrategy.process(payloadBytes);
			return new CslFrame(frameHeader, payload);
		} catch (RuntimeException e) {
			throw new CslFrameCreationException("failed to create frame", e);
		}
	}

}
