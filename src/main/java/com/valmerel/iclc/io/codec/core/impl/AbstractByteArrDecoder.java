/*
 * Holds the shared cursor state for byte-array decoders: an immutable byte buffer plus a count of
 * bytes already consumed. Subclasses decide where each read lands in the buffer, while this class
 * reports the totals, moves the count forward or back within bounds, and rewinds it to zero.
 * Equality and hashing combine the buffer contents with the count, so two decoders over equal data
 * at different positions are not equal.
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EqualsUtils;
import com.valmerel.iclc.utils.lang.HashCodeUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

public abstract class AbstractByteArrDecoder implements IByteArrDecoder {

	/**
	 * Starts empty, so the total and remaining counts report zero until a subclass sets or appends
	 * data.
	 */
	protected IBytes data = UBytes.EMPTY;

	/**
	 * Bytes consumed so far; skip and moveBackwards check bounds before changing it.
	 */
	protected int index = 0;

	/**
	 * Constructor with no parameters
	 */
	public AbstractByteArrDecoder() {

		super();

	}

	@Override
	public int getTotal() {

		return this.data.length();

	}

	@Override
	public int getRemaining() {

		return this.data.length() - this.index;

	}

	@Override
	public int getProcessed() {

		return this.index;

	}

	@Override
	public void skip(int i) throws IllegalArgumentException, IndexOutOfBoundsException {

		ArgUtils.assertUInt(i);
		// Rejects a skip past the end: with 10 bytes and index 8, skip(3) throws and the index
		// stays at 8.
		ByteArrDecoderSupport.assertDataAvailable(this.data, this.index, i);

		this.index += i;

	}

	@Override
	public void moveBackwards(int i) throws IllegalArgumentException, IndexOutOfBoundsException {

		ArgUtils.assertUInt(i);

		// Moving back past the start throws before the index changes: at index 3, moveBackwards(4)
		// leaves it at 3.
		if (this.index - i < 0)
			throw new IndexOutOfBoundsException();

		this.index -= i;

	}

	@Override
	public void reset() {

		this.index = 0;

	}

	@Override
	public int hashCode() {

		int hashCode = 1;

		hashCode = HashCodeUtils.addHashCode(hashCode, this.data);
		hashCode = HashCodeUtils.addHashCode(hashCode, this.index);

		return hashCode;

	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		// Exact class comparison means decoders of different subclasses over the same data and
		// index are never equal.
		if (!this.getClass().equals(obj.getClass()))
			return false;

		// Compare instances
		AbstractByteArrDecoder other = (AbstractByteArrDecoder) obj;

		if (this.index != other.index)
			return false;

		return EqualsUtils.areEqual(this.data, other.data);

	}

	@Override
	public String toString() {

		StringBuilder result = new StringBuilder();

		result.append("[class=");
		result.append(this.getClass().getSimpleName());
		result.append(",i=");
		result.append(this.index);
		result.append(",d=");
		result.append(this.data);
		result.append("]");

		return result.toString();

	}

}
