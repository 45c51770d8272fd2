package com.valmerel.iclc.utils.time;

/**
 * Creates timeouts.
 */
public interface ITimeoutFactory {

	/**
	 * @param periodMs expiration period in milliseconds
	 * @return a new timeout, already running
	 * @throws IllegalArgumentException if periodMs is negative
	 */
	ITimeout create(long periodMs) throws IllegalArgumentException;

}
