package com.valmerel.iclc.utils.lang.string;

import java.util.Arrays;

/**
 * String helpers.
 */
public final class StringUtils {

	/**
	 * Appends value to sb. Arrays are written with their content, nested arrays included, e.g.
	 * "[1, 2]"; null is written as "null"; anything else through toString.
	 */
	public static void sbAppend(final StringBuilder sb, final Object value) {
		if (value instanceof Object[]) {
			sb.append(Arrays.deepToString((Object[]) value));
		} else if (value != null && value.getClass().isArray()) {
			// a primitive array: wrap it so deepToString renders its elements
			final String s = Arrays.deepToString(new Object[] { value });
			sb.append(s, 1, s.length() - 1);
		} else {
			sb.append(value);
		}
	}

	private StringUtils() {
		// utility class
	}
}
