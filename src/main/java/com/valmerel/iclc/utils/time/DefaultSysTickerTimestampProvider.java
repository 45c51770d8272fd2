package com.valmerel.iclc.utils.time;

/**
 * Monotonic time in milliseconds from the system ticker ({@link System#nanoTime()}). Only
 * differences between values are meaningful; changes of the wall clock do not affect it.
 */
public class DefaultSysTickerTimestampProvider implements ITimestampProvider {

	@Override
	public long getMs() {
		return System.nanoTime() / 1000000L;
	}

}
