/*
 * Static helpers for epoch timestamps and durations: they convert between milliseconds, seconds
 * and Date, and act as factories that wire timestamp providers into timeouts and stop-watches. The
 * timeout factory and the stop-watch each get a fresh high-resolution provider, while the Unix
 * provider is offered separately. durationMsToTimeString splits a millisecond count into
 * zero-padded fields.
 */
package com.valmerel.iclc.utils.time;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.string.DecStringUtils;

import java.util.Date;

/**
 * Misc date-time utils.
 */
public final class DateTimeUtils {
	private static final int DURATION_HOUR_CHARS = 2;
	private static final int DURATION_MINUTE_CHARS = 2;
	private static final int DURATION_SECOND_CHARS = 2;
	private static final int DURATION_MS_CHARS = 3;
	public static final String DURATION_MS_2_TIME_FORMAT_INFO = "HH:mm:ss.sss";
	private static final char DURATION_TIME_SEPARATOR = ':';
	private static final char DURATION_MS_SEPARATOR = '.';


	public static long getCurrentTimestampMillis() {
		return System.currentTimeMillis();
	}

	public static long getCurrentTimestampSeconds() {
		// Integer division truncates, so an epoch time ending in 1999 ms yields 1 second for that
		// part.
		return getCurrentTimestampMillis() / 1000L;
	}

	public static long getDateTimestampMillis(final Date date) throws IllegalArgumentException {
		ArgUtils.assertNotNull(date);
		return date.getTime();
	}

	public static long getDateTimestampSeconds(final Date date) throws IllegalArgumentException {
		ArgUtils.assertNotNull(date);
		return date.getTime() / 1000L;
	}

	public static Date timestampSecondsToDate(final long timestampSec) {
		return new Date(timestampSec * 1000L);
	}



    @Deprecated
    public static ITimestampProvider createDefaultTimestampProvider() {
        // Kept only as an alias; it returns the Unix-time provider, not the high-resolution one
        // the other factories use.
        return createUnixTimestampProvider();
    }

	/**
	 * Factory method.
	 */
	public static ITimestampProvider createUnixTimestampProvider() {
		return new DefaultUnixTimestampProvider();
	}

    /**
     * Factory method.
     */
    public static ITimestampProvider createHighResTimestampProvider() {
        return new DefaultSysTickerTimestampProvider();
    }

	/**
	 * Factory method.
	 */
	public static ITimeoutFactory createDefaultTimeoutFactory() {
		// Each call builds its own provider, so two factories never share a provider instance.
		final ITimestampProvider tsProvider = createHighResTimestampProvider();
		return new DefaultTimeoutFactory(tsProvider);
	}

	/**
	 * Factory method.
	 */
	public static IStopWatch createDefaultStopWatch() {
		final ITimestampProvider tsProvider = createHighResTimestampProvider();
		return new DefaultStopWatch(tsProvider);
	}


	/**
	 * Converts duration expressed as milliseconds into a timestamp-alike string
	 * as follows: 'HH:mm:ss.sss' where
	 * 
	 * <ul>
	 * <li>HH: duration hours - zero padded</li>
	 * <li>mm: duration minutes - zero padded</li>
	 * <li>ss: duration seconds - zero padded</li>
	 * <li>sss: duration milli seconds - zero padded</li>
	 * </ul>
	 */
	public static String durationMsToTimeString(final long durationMs) throws IllegalArgumentException {
		ArgUtils.assertUInt(durationMs);

		// Each unit is peeled off what remains of the larger one: for 3723456 ms, ms is 456, 3723
		// whole seconds give seconds 3, 62 whole minutes give minutes 2, and the remaining 60
		// minutes give hours 1, so the result is 01:02:03.456. Hours are not wrapped at 24.
		final long ms = durationMs % 1000L;
		final long seconds = ((durationMs - ms) / 1000L) % 60L;
		final long minutes = ((((durationMs - ms) / 1000L) - seconds) / 60L) % 60L;
		final long hours = ((((durationMs - ms) / 1000L) - seconds) / 60L - minutes) / 60L;

		String timeStrHour = DecStringUtils.uintToString(hours, DURATION_HOUR_CHARS);
		String timeStrMinute = DecStringUtils.uintToString(minutes, DURATION_MINUTE_CHARS);
		String timeStrSecond = DecStringUtils.uintToString(seconds, DURATION_SECOND_CHARS);
		String timeStrMs = DecStringUtils.uintToString(ms, DURATION_MS_CHARS);

		return timeStrHour + DURATION_TIME_SEPARATOR + timeStrMinute + DURATION_TIME_SEPARATOR + timeStrSecond + DURATION_MS_SEPARATOR
				+ timeStrMs;
	}


	private DateTimeUtils() {
		// intentionally hidden
	}
}
