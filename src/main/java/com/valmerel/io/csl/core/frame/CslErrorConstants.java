package com.valmerel.io.csl.core.frame;

/**
 * Error codes carried by CSL ERROR frames.
 */
public final class CslErrorConstants {

	/**
	 * The session is unknown or no longer valid on the remote side.
	 */
	public static final CslErrorCode EC_SESSION_ERROR = new CslErrorCode(0x0001);

	/**
	 * Authentication of the session handshake failed on the remote side.
	 */
	public static final CslErrorCode EC_AUTH_ERROR = new CslErrorCode(0x0002);

	private CslErrorConstants() {
	}
}
