package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * CSL "TA" Number POJO.
 */
public class CslTaNumber
	extends AbstractSimplePojo
	implements Comparable<CslTaNumber> {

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
	 * Value for session-request frames.
	 */
	public static final int VALUE_SESSION_REQUEST = 1;

	/**
	 * Value for frame which indicates the end of a CSL session.
	 */
	public static final int VALUE_SESSION_FIN = 0xFFFF;

	/**
	 * Minimum TA number.
	 */
	public static final CslTaNumber MIN = new CslTaNumber(VALUE_MIN);

	/**
	 * Maximum TA number.
	 */
	public static final CslTaNumber MAX = new CslTaNumber(VALUE_MAX);

	/**
	 * TA number for session-request frames.
	 */
	public static final CslTaNumber SESSION_REQUEST = new CslTaNumber(VALUE_SESSION_REQUEST);

	/**
	 * TA number indicating the end of a CSL session.
	 */
	public static final CslTaNumber SESSION_FIN = new CslTaNumber(VALUE_SESSION_FIN);

	/*
	 * Attributes.
	 */

	/**
	 * Value of the TA number.
	 */
	private final int value;

	/*
	 * Constructors.
	 */

	/**
	 * Creates TA number with the specified value.
	 * 
	 * @param taValue value of the TA number - UInt16
	 * @throws IllegalArgumentException if value is not in the valid value-range
	 */
	public CslTaNumber(final int taValue)
			throws IllegalArgumentException {

		// 0 is accepted, although session-request frames use 1 and 0xFFFF marks the end of a
		// session.
		ArgUtils.assertInRange(taValue, VALUE_MIN, VALUE_MAX);
		this.value = taValue;
	}

	/*
	 * Public methods.
	 */

	/**
	 * @return WORD - value of TA number
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * @return true if the TA NUmber has a successor
	 */
	public boolean hasSuccessor() {
		// True up to 0xFFFE, whose successor is 0xFFFF, the SESSION_FIN value. False only for
		// 0xFFFF itself.
		return (this.value < VALUE_MAX);
	}

	/**
	 * Returns the successor of this TA number.
	 * 
	 * @return CSL TA number
	 * @throws IllegalStateException if there is no valid successor (e.g. #VALUE_MAX)
	 * @see #hasSuccessor()
	 */
	public CslTaNumber getSuccessor()
		throws IllegalStateException {

		if (!this.hasSuccessor())
			throw new IllegalStateException("no succ. TA number");

		// No wrap-around: the value goes up by one, for example 1 to 2. The guard above keeps it
		// inside the constructor's range.
		return new CslTaNumber(this.value + 1);
	}

	/**
	 * Returns an indication of the relative values of this object and the
	 * specified reference object. A CSL TA number is less than another TA number
	 * if and only if the TA number's value is smaller than that of the specified number.
	 * Any TA number is greater than null.
	 * 
	 * @return int to indicate the comparison result:
	 *   <ul>
	 *     <li> a value &lt; 0 if this is &lt; cslTaNumber </li>
	 *     <li> 0 if this == cslTaNumber </li>
	 *     <li> a value &gt; 0 if this is &gt; cslTaNumber </li>
	 *   </ul>
	 */
	@Override
	public int compareTo(final CslTaNumber cslTaNumber) {
		// Null sorts below every TA number and returns 1 rather than throwing.
		if (cslTaNumber == null) return 1;

		// Only -1, 0 or 1 is returned. Past the equality test, <= acts as <.
		if (this.value == cslTaNumber.value) return 0;
		else return ((this.value <= cslTaNumber.value) ? -1 : 1);
	}
}
