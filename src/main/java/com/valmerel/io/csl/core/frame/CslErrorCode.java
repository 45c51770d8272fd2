package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * CSL error code POJO, the payload of ERROR frames.
 */
public class CslErrorCode
	extends AbstractSimplePojo {

	/**
	 * Value of the error code.
	 */
	private final int errorCodeValue;

	/**
	 * Creates CSL error code for the specified value.
	 * 
	 * @param errorCodeValue UInt16 value of the error code
	 * @throws IllegalArgumentException if value is not in the valid value-range
	 */
	public CslErrorCode(final int errorCodeValue)
			throws IllegalArgumentException {

		ArgUtils.assertUInt16(errorCodeValue);
		this.errorCodeValue = errorCodeValue;
	}

	/**
	 * @return value of the error code - UInt16
	 */
	public int getErrorCodeValue() {
		return this.errorCodeValue;
	}
}
