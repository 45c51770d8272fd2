package com.valmerel.iclc.utils.time;

/**
 * A period that starts when the timeout is created or reset and expires once it has passed.
 */
public interface ITimeout {

	/**
	 * Restarts the period from now.
	 */
	void reset();

	/**
	 * @return <code>true</code> once the period has passed since creation or the last reset
	 */
	boolean isExpired();

	/**
	 * @return the period in milliseconds
	 */
	long getPeriodMs();

}
