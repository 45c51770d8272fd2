/*
 * Checks that a ciphered frame, or just its header, is a valid request or response by its
 * direction and type. Failure is signalled with the matching request or response exception instead
 * of a return value.
 */
package com.valmerel.io.csl.core.frame;

import com.valmerel.io.csl.core.frame.exception.CslRequestFrameInvalidException;
import com.valmerel.io.csl.core.frame.exception.CslResponseFrameInvalidException;

/**
 * Checks direction and type of ciphered frames.
 */
public interface ICslFrameValidator {

	void checkRequest(CslCipheredFrameHeader header)
			throws IllegalArgumentException, CslRequestFrameInvalidException;

	void checkRequest(CslCipheredFrame frame)
			throws IllegalArgumentException, CslRequestFrameInvalidException;

	void checkResponse(CslCipheredFrameHeader header)
			throws IllegalArgumentException, CslResponseFrameInvalidException;

	void checkResponse(CslCipheredFrame frame)
			throws IllegalArgumentException, CslResponseFrameInvalidException;
}
