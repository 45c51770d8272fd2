package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * CSL protocol version.
 */
public class CslProtocolVersion
	extends AbstractSimplePojo
	implements Comparable<CslProtocolVersion> {

	/*
	 * Constants.
	 */

	/**
	 * Protocol version: 1.
	 */
	public static final int VALUE_PROTOCOL_VERSION_1 = 1;

	/**
	 * Protocol version: 2.
	 */
	public static final int VALUE_PROTOCOL_VERSION_2 = 2;

	/**
	 * Minimum value.
	 */
	public static final int VALUE_MIN = VALUE_PROTOCOL_VERSION_1;

	/**
	 * Maximum value (with 3 bits).
	 */
	public static final int VALUE_MAX = 7;

	/**
	 * Protocol version "1".
	 */
	public static final CslProtocolVersion PROTOCOL_VERSION_1 = new CslProtocolVersion(VALUE_PROTOCOL_VERSION_1);

	/**
	 * Protocol version "2".
	 */
	public static final CslProtocolVersion PROTOCOL_VERSION_2 = new CslProtocolVersion(VALUE_PROTOCOL_VERSION_2);

	/*
	 * Attributes.
	 */

	/**
	 * Value of the protocol version.
	 */
	private final int value;

	/*
	 * Constructors.
	 */

	/**
	 * Creates POJO for protocol version with the specified value.
	 * 
	 * @param versionValue UInt3 version value
	 * @throws IllegalArgumentException if value is not in the valid value-range
	 */
	public CslProtocolVersion(final int versionValue)
			throws IllegalArgumentException {

		// Zero is rejected. Valid values are 1 to 7, a 3-bit field without 0.
		ArgUtils.assertInRange(versionValue, VALUE_MIN, VALUE_MAX);
		this.value = versionValue;
	}

	/*
	 * Public methods.
	 */

	/**
	 * @return value of CSL protocol version - int(UInt3)
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * Returns an indication of the relative values of this object and the
	 * specified reference object. A CSL protocol version is less than another
	 * version if and only if the version's value is smaller than that of the
	 * specified version. Any version is greater than null.
	 * 
	 * @return to indicate the comparison result:
	 *   <ul>
	 *     <li> a value &lt; 0 if this is &lt; version </li>
	 *     <li> 0 if this == version </li>
	 *     <li> a value &gt; 0 if this is &gt; version </li>
	 *   </ul>
	 */
	@Override
	public int compareTo(final CslProtocolVersion version) {
		// Null sorts below every version and returns 1 rather than throwing.
		if (version == null) return 1;

		// Only -1, 0 or 1 is returned. Here the values already differ, so <= acts as <.
		if (this.value == version.value) return 0;
		else return ((this.value <= version.value) ? -1 : 1);
	}
}
