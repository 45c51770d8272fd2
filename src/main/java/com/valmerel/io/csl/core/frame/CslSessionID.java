package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * CSL session ID POJO.
 */
public class CslSessionID
	extends AbstractSimplePojo
	implements Comparable<CslSessionID> {

	/*
	 * Constants.
	 */

	/**
	 * Minimum value.
	 */
	public static final int VALUE_MIN = 0x0000;

	/**
	 * Maximum value.
	 */
	public static final int VALUE_MAX = 0xFFFF;

	/**
	 * Value for requesting a new session.
	 */
	public static final int VALUE_SESSION_REQUEST = 0x0000;

	/**
	 * Value for broadcast data.
	 */
	public static final int VALUE_BROADCAST_DATA = 0xFFFF;

	/**
	 * Default session ID (broadcast data value).
	 */
	public static final CslSessionID DEFAULT = new CslSessionID(VALUE_BROADCAST_DATA);

	/**
	 * Session ID for requesting a session.
	 */
	public static final CslSessionID SESSION_REQUEST = new CslSessionID(VALUE_SESSION_REQUEST);

	/**
	 * Session ID for broadcast data.
	 */
	public static final CslSessionID BROADCAST_DATA = new CslSessionID(VALUE_BROADCAST_DATA);

	/*
	 * Attributes.
	 */

	/** Value of the session ID. */
	private final int value;

	/*
	 * Constructors.
	 */

	/**
	 * Creates CSL session ID for the specified value.
	 * 
	 * @param idValue value for CSL session ID - UInt16
	 * @throws IllegalArgumentException if value is not in the valid value-range
	 */
	public CslSessionID(final int idValue)
			throws IllegalArgumentException {

		// The full 16-bit range is accepted, including the reserved values 0x0000 and 0xFFFF.
		ArgUtils.assertInRange(idValue, VALUE_MIN, VALUE_MAX);
		this.value = idValue;
	}

	/*
	 * Public methods.
	 */

	/**
	 * @return value of CSL session ID - WORD(UInt16)
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * Returns an indication of the relative values of this object and the
	 * specified reference object. A CSL session ID is less than another ID
	 * if and only if the ID's value is smaller than that of the specified ID.
	 * Any ID is greater than null.
	 * 
	 * @return int to indicate the comparison result:
	 *   <ul>
	 *     <li> a value &lt; 0 if this is &lt; cslSessionId </li>
	 *     <li> 0 if this == cslSessionId </li>
	 *     <li> a value &gt; 0 if this is &gt; cslSessionId </li>
	 *   </ul>
	 */
	@Override
	public int compareTo(final CslSessionID cslSessionId) {
		// Null sorts below every ID and returns 1 rather than throwing.
		if (cslSessionId == null) return 1;

		// Only -1, 0 or 1 is returned. Past the equality test, <= acts as <.
		if (this.value == cslSessionId.value) return 0;
		else return ((this.value <= cslSessionId.value) ? -1 : 1);
	}

	/**
	 * @return true for secure value (not {@link #VALUE_SESSION_REQUEST}/{@link #VALUE_BROADCAST_DATA})
	 */
	public boolean isSecure() {
		// Only values 0x0001 to 0xFFFE count as secure. Session-request and broadcast IDs never
		// do.
		return !(this.isSessionRequestId() || this.isBroadcastDataId());
	}

	/**
	 * @return true for {@link #SESSION_REQUEST}
	 */
	public boolean isSessionRequestId() {
		return (VALUE_SESSION_REQUEST == this.value);
	}

	/**
	 * @return true for {@link #BROADCAST_DATA}
	 */
	public boolean isBroadcastDataId() {
		// DEFAULT and BROADCAST_DATA hold the same value, and these checks compare values rather
		// than instances, so both are treated alike.
		return (VALUE_BROADCAST_DATA == this.value);
	}
}
