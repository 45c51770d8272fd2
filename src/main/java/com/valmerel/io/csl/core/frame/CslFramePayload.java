package com.valmerel.io.csl.core.frame;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Payload data of CSL frames.
 */
public class CslFramePayload
	extends AbstractSimplePojo {

	/*
	 * Constants.
	 */

	/**
	 * Size of raw (plain-text) data to transfer (bytes-max).
	 */
	public static final int RAW_DATA_SIZE_MAX = 65535;

	/**
	 * Size of salt-data (bytes-max).
	 */
	public static final int SALT_DATA_SIZE_MAX = 64;

	/**
	 * Size of padding data in a frame (bytes-max).
	 */
	public static final int PADDING_DATA_SIZE_MAX = 64;

	/**
	 * Minimum size of payload-data <b>block</b> (bytes-min).
	 */
	public static final int PAYLOAD_BLOCK_SIZE_MIN = 4;

	/**
	 * Maximum size of payload-data <b>block</b> (bytes-max).
	 */
	public static final int PAYLOAD_BLOCK_SIZE_MAX = 64;

	/**
	 * Maximum size of payload data (bytes-max).
	 */
	public static final int PAYLOAD_SIZE_MAX = 65535;

	/*
	 * Attributes.
	 */

	/**
	 * Raw (plain-text) data to transfer.
	 */
	protected final UBytes rawData;

	/**
	 * Salt-data of the payload.
	 */
	protected final UBytes saltData;

	/**
	 * Padding-data of the payload.
	 */
	protected final UBytes paddingData;

	/*
	 * Constructors.
	 */

	/**
	 * Creates POJO for payload data of a CSL frame.
	 * 
	 * @param rawData | NotNull raw (plain-text) payload data
	 * @param saltData | NotNull salt-data
	 * @param paddingData | NotNull padding-data
	 * @throws IllegalArgumentException if any argument is null or exceeds its maximum size
	 */
	public CslFramePayload(final UBytes rawData, final UBytes saltData,
			final UBytes paddingData)
			throws IllegalArgumentException {

		ArgUtils.assertNotNull(rawData);
		// The lower bound of 0 lets raw data be empty; the upper bound is 65535 bytes.
		ArgUtils.assertInRange(rawData.length(), 0, RAW_DATA_SIZE_MAX);

		ArgUtils.assertNotNull(saltData);
		// Salt may be empty or up to 64 bytes.
		ArgUtils.assertInRange(saltData.length(), 0, SALT_DATA_SIZE_MAX);

		ArgUtils.assertNotNull(paddingData);
		// Padding may be empty or up to 64 bytes.
		ArgUtils.assertInRange(paddingData.length(), 0, PADDING_DATA_SIZE_MAX);

		// Each part is checked alone. A maximal set totals 65535 + 64 + 64 = 65663 bytes, which is
		// above PAYLOAD_SIZE_MAX of 65535.
		this.rawData = rawData;
		this.saltData = saltData;
		this.paddingData = paddingData;
	}

	/*
	 * Accessor-Methods.
	 */

	/**
	 * @return size of raw data
	 */
	public int getRawDataSize() {
		return this.rawData.length();
	}

	/**
	 * @return raw (plain-text) payload data
	 */
	public UBytes getRawData() {
		return this.rawData;
	}

	/**
	 * @return size of salt-data
	 */
	public int getSaltDataSize() {
		return this.saltData.length();
	}

	/**
	 * @return salt-data
	 */
	public UBytes getSaltData() {
		return this.saltData;
	}

	/**
	 * @return size of padding data
	 */
	public int getPaddingDataSize() {
		return this.paddingData.length();
	}

	/**
	 * @return padding-data
	 */
	public UBytes getPaddingData() {
		return this.paddingData;
	}
}
