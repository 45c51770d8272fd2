package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * Forward decoder whose cursor starts at offset 0 of the given buffer.
 */
public class DefaultByteArrDecoder extends AbstractForwardByteArrDecoder {

	/**
	 * Constructor with parameters
	 * 
	 * @throws IllegalArgumentException if {@code bArr} is null.
	 */
	public DefaultByteArrDecoder(byte[] bArr) throws IllegalArgumentException {

		// A null array is rejected before it is wrapped.
		this(UBytes.createUnsafe(ArgUtils.checkNotNull(bArr)));

	}

	/**
	 * Constructor with parameters
	 * 
	 * @throws IllegalArgumentException if {@code iBytes} is null.
	 */
	public DefaultByteArrDecoder(IBytes iBytes) throws IllegalArgumentException {

		super();

		// ASSERTION
		ArgUtils.assertNotNull(iBytes);

		// ATTRIBUTES
		this.data = iBytes;

	}

	@Override
	public void reset(byte[] bArr) throws IllegalArgumentException {

		ArgUtils.assertNotNull(bArr);

		// ATTRIBUTES
		this.data = UBytes.createUnsafe(bArr);

		// The cursor is cleared after the buffer is replaced, so reading restarts at the first
		// byte of the new data.
		this.reset();

	}

	@Override
	public void reset(IBytes iBytes) throws IllegalArgumentException {

		ArgUtils.assertNotNull(iBytes);

		// ATTRIBUTES
		this.data = iBytes;

		this.reset();

	}

}
