/*
 * Base class for client receivers that checks a ciphered response frame against the configured
 * expectations and decodes it into a plain frame. Subclasses use the receive timeout and the
 * optional expected session ID, TA number and frame type, and pass each received ciphered frame
 * through doCheckAndDecodeResponseFrame. The checks run in a fixed order: validator, session ID,
 * TA number, error frame, frame type, then decoding. Error frames are deciphered with the base
 * crypto session from the core I/O context, not with this receiver's codec. They surface as a
 * remote-error exception that carries the decoded error code.
 */
package com.valmerel.io.csl.client.channel.core.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeout;
import com.valmerel.io.csl.client.channel.core.ICslClientFrameReceiverSettings;
import com.valmerel.io.csl.client.exception.CslClientInvalidResponseException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRemoteErrorException;
import com.valmerel.io.csl.client.exception.CslClientResponseFrameCodecException;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInvalidException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.CslErrorCode;
import com.valmerel.io.csl.core.frame.CslFrame;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.CslTaNumber;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.ICslFrameValidator;
import com.valmerel.io.csl.core.frame.codec.ICslErrorCodeCodec;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;
import com.valmerel.io.csl.core.frame.exception.CslResponseFrameInvalidException;

public abstract class AbstractCslClientFrameReceiver implements
		ICslClientFrameReceiverSettings {

	protected final ICslFrameCodec frameCodec;
	protected final ICslCoreIoContext coreIoContext;
	
	/**
	 * Subclasses use this as milliseconds when they build their receive window. It stays 0 until
	 * setRecvTimeout is called.
	 */
	protected int recvTimeout = 0;
	/**
	 * Each expectation left null turns off its check in doCheckAndDecodeResponseFrame.
	 */
	protected CslSessionID expSessionId = null;
	protected CslTaNumber expTaNumber = null;
	protected ECslFrameType expFrameType = null;

	public AbstractCslClientFrameReceiver(ICslFrameCodec frameCodec,
			ICslCoreIoContext coreIoContext) throws IllegalArgumentException {
		ArgUtils.assertNotNull(coreIoContext);
		ArgUtils.assertNotNull(frameCodec);
		this.coreIoContext = coreIoContext;
		this.frameCodec = frameCodec;
	}

	@Override
	public int getRecvTimeout() {
		return recvTimeout;
	}

	@Override
	public void setRecvTimeout(int recvTimeout) throws IllegalArgumentException {
		ArgUtils.assertUIntNotZero(recvTimeout);
		this.recvTimeout = recvTimeout;
	}

	@Override
	public CslSessionID getExpSessionId() {
		return expSessionId;
	}

	@Override
	public void setExpSessionId(CslSessionID sessionId) {
		this.expSessionId = sessionId;
	}

	@Override
	public CslTaNumber getExpTaNumber() {
		return expTaNumber;
	}

	@Override
	public void setExpTaNumber(CslTaNumber taNumber) {
		this.expTaNumber = taNumber;
	}

	@Override
	public ECslFrameType getExpFrameType() {
		return expFrameType;
	}

	@Override
	public void setExpFrameType(ECslFrameType expFrameType) {
		this.expFrameType = expFrameType;
	}

	protected CslFrame doCheckAndDecodeResponseFrame(
			CslCipheredFrame cipheredResponseFrame, ICslFrameValidator validator)
			throws IllegalArgumentException,
			CslClientResponseFrameCodecException,
			CslClientInvalidResponseException, CslClientRemoteErrorException,
			CslClientPipeException {
		ArgUtils.assertNotNull(validator);
		ArgUtils.assertNotNull(cipheredResponseFrame);
		try {
			validator.checkResponse(cipheredResponseFrame);
		} catch (CslResponseFrameInvalidException | RuntimeException e) {
			throw new CslClientInvalidResponseException("invalid response frame", e);
		}
		final CslCipheredFrameHeader header = cipheredResponseFrame.getHeader();
		// Read into a local once, so a concurrent setter cannot change it between the null test
		// and the comparison.
		final CslSessionID expSessionId = this.expSessionId;
		if (expSessionId != null && !expSessionId.equals(header.getSessionId())) {
			throw new CslClientInvalidResponseException("unexpected session ID: "
					+ header);
		}
		final CslTaNumber expTaNumber = this.expTaNumber;
		if (expTaNumber != null && !expTaNumber.equals(header.getTaNumber())) {
			throw new CslClientInvalidResponseException("unexpected TA number - exp: "
					+ this.expTaNumber + "; got: " + header);
		}
		// Error frames are detected before the type expectation is checked. A remote error is
		// therefore reported as CslClientRemoteErrorException even when a different type was
		// expected.
		if (ECslFrameType.ERROR.equals(header.getType())) {
			final CslErrorCode remoteErrCode = 
					processResponseErrorFrame(cipheredResponseFrame);
			throw new CslClientRemoteErrorException(remoteErrCode);
		}
		final ECslFrameType expFrameType = this.expFrameType;
		if (expFrameType != null && !expFrameType.equals(header.getType())) {
			throw new CslClientInvalidResponseException("unexpected type: " + header);
		}
		
		// Only codec exceptions are wrapped here, and runtime exceptions from decode propagate
		// unchanged. This differs from the validator and error-frame paths, which also wrap
		// runtime exceptions.
		try {
			return frameCodec.decode(cipheredResponseFrame);
		} catch (CodecException e) {
			throw new CslClientResponseFrameCodecException("failed to decode: " 
					+ header, e);
		}
	}
	
	/**
	 * Deciphers with the base crypto session's frame codec, not this receiver's frameCodec, then
	 * decodes the payload's raw bytes into an error code. An invalid crypto session becomes
	 * CslClientPipeException. Any decode failure, including a runtime one, becomes
	 * CslClientResponseFrameCodecException.
	 */
	private CslErrorCode processResponseErrorFrame(CslCipheredFrame cipheredResponseFrame)
			throws IllegalArgumentException, CslClientPipeException, 
			CslClientResponseFrameCodecException {
		ArgUtils.assertNotNull(cipheredResponseFrame);
		final ICslCryptoSession cryptoSession = 
				coreIoContext.getCoreCryptoContext().getBaseCryptoSession();
		final ICslErrorCodeCodec errorCodeCodec = coreIoContext.getErrorCodeCodec();
		final ICslFrameCodec baseFrameCodec;
		try {
			baseFrameCodec = cryptoSession.getFrameCodec();
		} catch (CslCryptoSessionInvalidException e) {
			throw new CslClientPipeException(e);
		}
		try {
			final CslFrame decipheredFrame = baseFrameCodec
					.decode(cipheredResponseFrame);
			return errorCodeCodec.decode(decipheredFrame.getPayload().getRawData());
		} catch (RuntimeException | CodecException e) {
			throw new CslClientResponseFrameCodecException("failed to decode"
					+ " error frame: " + cipheredResponseFrame.getHeader(), e);
		}
	}
	
	/**
	 * Builds the timeout from the context's factory; the broadcast receiver passes recvTimeout
	 * here to bound its collection loop.
	 */
	protected ITimeout createTimeout(long timeoutMs) {
		return coreIoContext.getTimeoutFactory().create(timeoutMs);
	}

}
