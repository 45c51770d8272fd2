package com.valmerel.io.csl.client.exception;

/**
 * Thrown when the lower-layer connection of a CSL client connection cannot be opened.
 */
public class CslClientLowerLayerConnectFailedException extends CslClientConnectFailedException {

	private static final long serialVersionUID = 1L;

	public CslClientLowerLayerConnectFailedException(final Throwable cause) {
		super(cause);
	}
}
