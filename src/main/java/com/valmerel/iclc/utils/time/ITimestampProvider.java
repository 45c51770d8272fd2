package com.valmerel.iclc.utils.time;

/**
 * Source of the current time in milliseconds.
 */
public interface ITimestampProvider {

	/**
	 * @return current timestamp in milliseconds
	 */
	long getMs();

}
