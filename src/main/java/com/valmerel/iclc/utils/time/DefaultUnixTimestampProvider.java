package com.valmerel.iclc.utils.time;

/**
 * Wall-clock time: milliseconds since the Unix epoch. It follows changes of the system clock.
 */
public class DefaultUnixTimestampProvider implements ITimestampProvider {

	@Override
	public long getMs() {
		return System.currentTimeMillis();
	}

}
