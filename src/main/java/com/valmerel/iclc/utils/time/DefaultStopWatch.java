/*
 * Measures elapsed milliseconds across start, suspend, resume and stop, reading time from an
 * injected timestamp provider. startMs is set only while running, elapsedMs banks time at each
 * suspend or stop, and isSuspended marks a pause. Ready means startMs is null and not suspended,
 * which also holds after stop, so a stopped watch can be started again.
 */
package com.valmerel.iclc.utils.time;

import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * A default stop-watch implementation that uses {@link ITimestampProvider} to get current timestamp at millis precision.
 */
public class DefaultStopWatch implements IStopWatch {

	private boolean isSuspended = false;
	/**
	 * Null whenever the watch is not counting; calcElapsedMs adds live time only when it is set.
	 */
	private Long startMs = null;
	private Long elapsedMs = null;

	protected final ITimestampProvider timestampProvider;


	/**
	 * Creates a new instance with specified timestamp provider.
	 * 
	 * @param tsProvider timestamp provider to get current time
	 * @throws IllegalArgumentException in case arg check fails
	 */
	public DefaultStopWatch(final ITimestampProvider tsProvider) throws IllegalArgumentException {
		ArgUtils.assertNotNull(tsProvider);

		this.timestampProvider = tsProvider;
	}

	/**
	 * Creates a new instance with default timestamp-provider ({@link DefaultSysTickerTimestampProvider}).
	 */
	public DefaultStopWatch() {
		this(new DefaultSysTickerTimestampProvider());
	}

    /**
     * Utility method to get used {@link ITimestampProvider} implementation.
     * 
     * @return timestamp provider
     */
    public ITimestampProvider getTimestampProvider() {
        return this.timestampProvider;
    }


	@Override
	public void reset() {
		this.startMs = null;
		this.elapsedMs = null;
		this.isSuspended = false;
	}

	@Override
	public boolean isReady() {
		// suspended implies started
		return ((this.startMs == null) && !this.isSuspended);
	}

	@Override
	public boolean isRunning() {
		// suspended implies not running
		return (this.startMs != null);
	}

	@Override
	public boolean isSuspended() {
		return this.isSuspended;
	}

	@Override
	public long getElapsedMs() {
		// Stopped or never started: report the banked value, or 0 if nothing was recorded.
		// Otherwise a suspended watch adds no live time and a running one adds now minus startMs.
		if ( (!this.isSuspended()) && (!this.isRunning())) {
			final Long elapsedMs = this.elapsedMs;
			return (elapsedMs != null) ? elapsedMs.longValue() : 0L;
		} else {
			final long nowMs = this.timestampProvider.getMs();
			return calcElapsedMs(nowMs);
		}
	}


	@Override
	public void start() throws IllegalStateException {
		if (!this.isReady()) {
			throw new IllegalStateException("already started");
		}

		// Clears the result of a previous stop so the new run counts from zero.
		this.reset();

		this.startMs = this.timestampProvider.getMs();
	}

	@Override
	public void resetAndStart() {
		// reset leaves the watch ready, so start cannot throw here.
		this.reset();
		this.start();
	}

	@Override
	public void startSuspended() throws IllegalStateException {
		if (!this.isReady()) {
			throw new IllegalStateException("already started");
		}

		this.reset();

		// Banks zero so getElapsedMs reports 0 while paused and a later resume counts on from 0.
		this.elapsedMs = 0L;
		this.isSuspended = true;
	}

	@Override
	public void stop() throws IllegalStateException {
		// Time is read before the state checks so the measured span ends at the call itself.
		final long nowMs = this.timestampProvider.getMs();

		final boolean isRunning = this.isRunning();
		final boolean isSuspend = this.isSuspended();

		if ((!isRunning) && (!isSuspend)) {
			throw new IllegalStateException("not yet started");
		}

		this.elapsedMs = calcElapsedMs(nowMs);
		this.startMs = null;
		this.isSuspended = false;
	}

	@Override
	public void suspend() throws IllegalStateException {
		final long nowMs = this.timestampProvider.getMs();

		final boolean isRunning = this.isRunning();

		if (!isRunning) {
			throw new IllegalStateException("not running");
		}

		this.elapsedMs = calcElapsedMs(nowMs);
		this.startMs = null;
		this.isSuspended = true;
	}

	@Override
	public void resume() throws IllegalStateException {
		final boolean isSuspend = this.isSuspended();

		if (!isSuspend) {
			throw new IllegalStateException("not suspended");
		}

		this.isSuspended = false;
		this.startMs = this.timestampProvider.getMs();
	}


	/**
	 * Sums live and banked time: started at 1000, suspended at 1500 (banks 500), resumed at 2000,
	 * queried at 2300 gives 300 + 500 = 800. A negative difference, from a provider that went
	 * backwards, counts as 0.
	 */
	private long calcElapsedMs(final long nowMs) {
		long runningMs = 0L;

		final Long startMs = this.startMs;
		if (startMs != null) {
			final long diffMs = nowMs - startMs;
			if (diffMs >= 0L) {
				runningMs = diffMs;
			}
		}

		final Long elapsedMs = this.elapsedMs;
		if (elapsedMs != null) {
			runningMs += elapsedMs;
		}

		return runningMs;
	}

}
