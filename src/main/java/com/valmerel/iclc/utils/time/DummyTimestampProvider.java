package com.valmerel.iclc.utils.time;

/**
 * Dummy timestamp provider for utilities that require a timestamp provider.
 */
public class DummyTimestampProvider implements ITimestampProvider {

	/**
	 * Time moves only when setDummyTs is called. Accessors are synchronized, so a value set on one
	 * thread is seen by getMs on another.
	 */
	private long dummyTs = 0L;


	public DummyTimestampProvider() {
		// nothing to do
	}


	public synchronized long getDummyTs() {
		return this.dummyTs;
	}

	public synchronized void setDummyTs(final long dummyTs) {
		this.dummyTs = dummyTs;
	}


	@Override
	public synchronized long getMs() {
		return this.dummyTs;
	}

}
