/*
 * Hands one value from one thread to another through an AtomicReference that is both the holder
 * and the monitor. A producer stores the value and wakes waiters with setAndNotifyInfo. A consumer
 * takes it with awaitAndClearInfo, which also resets the reference to null.
 */
package com.valmerel.io.btle.driver.core.utils;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class AsyncInterchangeUtils {

	/**
	 * Blocks until a value is present, the checker turns false or the deadline passes, and returns
	 * null if none arrived. Example: a timeout of 500 at time 1000 sets the deadline to 1500, so a
	 * wake-up at 1200 leaves 300 ms. A timeout of 0 still waits once for 1 ms.
	 */
	public static <T> T awaitAndClearInfo(AtomicReference<T> infoRef,
			int timeout, ITimestampProvider timestampProvider,
			AtomicBoolean checker) throws IllegalArgumentException,
			InterruptedException {
		ArgUtils.assertNotNull(infoRef);
		ArgUtils.assertUInt(timeout);
		ArgUtils.assertNotNull(timestampProvider);
		ArgUtils.assertNotNull(checker);

		final long timestamp = timestampProvider.getMs();
		long timeoutLeft = timeout;

		long absTimeout = timestamp + timeoutLeft;

		synchronized (infoRef) {
			while (timeoutLeft >= 0L && checker.get() && infoRef.get() == null) {
				// Object#wait(0) waits without a time limit, so wait at
				// least 1 ms
				if (timeoutLeft == 0L) {
					timeoutLeft = 1L;
				}
				infoRef.wait(timeoutLeft);
				// Recomputed from the fixed deadline, so spurious wake-ups do not stretch the
				// total wait.
				timeoutLeft = absTimeout - timestampProvider.getMs();
			}
			return infoRef.getAndSet(null);
		}
	}

	public static <T> void setAndNotifyInfo(AtomicReference<T> atomicRef, T info)
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(atomicRef);
		synchronized (atomicRef) {
			atomicRef.set(info);
			atomicRef.notifyAll();
		}
	}

	private AsyncInterchangeUtils() {
	}

}
