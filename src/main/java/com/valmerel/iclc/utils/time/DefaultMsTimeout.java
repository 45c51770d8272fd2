package com.valmerel.iclc.utils.time;

import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Timeout using {@link ITimestampProvider} to get current timestamp at millis precision.
 */
public class DefaultMsTimeout implements ITimeout {

	private final ITimestampProvider tsProvider;
	private final long periodMs;

	private long startMs;


	/**
	 * Constructor for a new timeout with specified {@link ITimestampProvider timestamp provider} and
	 * expiration period (in millis).
	 * 
	 * @param tsProvider timestamp provider to get current time
	 * @param periodMs expiration period (in millis)
	 * @throws IllegalArgumentException in case arg check fails
	 */
	public DefaultMsTimeout(final ITimestampProvider tsProvider, final long periodMs) throws IllegalArgumentException {
		ArgUtils.assertNotNull(tsProvider);
		ArgUtils.assertUInt(periodMs);

		this.tsProvider = tsProvider;
		this.periodMs = periodMs;

		// The period starts counting at construction, so a new timeout is already running.
		this.startMs = tsProvider.getMs();
	}


	@Override
	public void reset() {
		// Restarts the full period from the current provider time.
		this.startMs = this.tsProvider.getMs();
	}

	@Override
	public boolean isExpired() {
		final long nowMs = this.tsProvider.getMs();

		final long diffMs = nowMs - this.startMs;

		// Treats a provider time earlier than the start as expired.
		if (diffMs < 0) {
			return true;
		}

		// Expires only once strictly more than periodMs has passed. With periodMs 0, it expires
		// after 1 ms.
		return !(diffMs <= this.periodMs);
	}

	@Override
	public long getPeriodMs() {
		return this.periodMs;
	}

}
