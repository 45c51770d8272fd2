/*
 * Checks ciphered frames against the direction they are expected to travel in. Requests must not
 * carry the response flag and must not be ERROR frames. Responses must carry the flag and must not
 * be SESSION_REQUEST frames. The whole-frame checks run the header check first, then require that
 * the payload size declared in the header equals the frame's actual payload data size.
 */
package com.valmerel.io.csl.core.frame.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslCipheredFrameHeader;
import com.valmerel.io.csl.core.frame.ECslFrameType;
import com.valmerel.io.csl.core.frame.ICslFrameValidator;
import com.valmerel.io.csl.core.frame.exception.CslRequestFrameInvalidException;
import com.valmerel.io.csl.core.frame.exception.CslResponseFrameInvalidException;

public class DefaultCslFrameValidator implements ICslFrameValidator {

	@Override
	public void checkRequest(final CslCipheredFrameHeader header)
	throws IllegalArgumentException, CslRequestFrameInvalidException {
		ArgUtils.assertNotNull(header);

		// A request is defined by a cleared response flag, so a set flag fails before the type is
		// looked at.
		if (header.isResponse()) {
			throw new CslRequestFrameInvalidException("header response flag set");
		}
		if (ECslFrameType.ERROR.equals(header.getType())) {
			throw new CslRequestFrameInvalidException("invalid frame type: " + header.getType());
		}
	}

	@Override
	public void checkRequest(final CslCipheredFrame frame)
	throws IllegalArgumentException, CslRequestFrameInvalidException {
		ArgUtils.assertNotNull(frame);
		final CslCipheredFrameHeader header = frame.getHeader();
		this.checkRequest(frame.getHeader());
		// A mismatch, for example a header declaring 48 bytes while 32 arrived, fails the request.
		if (header.getPayloadSize() != frame.getPayloadDataSize()) {
			throw new CslRequestFrameInvalidException("PL data size mismatch - exp: " + header.getPayloadSize()
				                                          + "; got: " + frame.getPayloadDataSize());
		}
	}

	@Override
	public void checkResponse(final CslCipheredFrameHeader header)
	throws IllegalArgumentException, CslResponseFrameInvalidException {
		ArgUtils.assertNotNull(header);

		if (!header.isResponse()) {
			throw new CslResponseFrameInvalidException("header response flag NOT set");
		}
		// SESSION_REQUEST is a request-only type here, matching the frame factory, which builds it
		// only with the response flag cleared.
		if (ECslFrameType.SESSION_REQUEST.equals(header.getType())) {
			throw new CslResponseFrameInvalidException("invalid frame type: " + header.getType());
		}
	}

	@Override
	public void checkResponse(final CslCipheredFrame frame)
	throws IllegalArgumentException, CslResponseFrameInvalidException {
		ArgUtils.assertNotNull(frame);
		final CslCipheredFrameHeader header = frame.getHeader();
		this.checkResponse(header);
		if (header.getPayloadSize() != frame.getPayloadDataSize()) {
			throw new CslResponseFrameInvalidException("PL data size mismatch - exp: " + header.getPayloadSize()
				                                          + "; got: " + frame.getPayloadDataSize());
		}
	}

}
