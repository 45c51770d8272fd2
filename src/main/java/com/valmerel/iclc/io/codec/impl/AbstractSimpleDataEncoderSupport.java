package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoderFactory;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoderFactory;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Base support class for simple data encoders
 * 
 */
public abstract class AbstractSimpleDataEncoderSupport {
	/** For creating new encoder instances */
	protected IByteArrEncoderFactory byteArrEncoderFactory = new DefaultByteArrEncoderFactory();

	/**
	 * C'tor.
	 */
	public AbstractSimpleDataEncoderSupport() {
	}

	/**
	 * Retrives the current byte array encoder factory
	 * 
	 * @return See above
	 */
	public IByteArrEncoderFactory getByteArrEncoderFactory() {
		return byteArrEncoderFactory;
	}

	/**
	 * Sets the byte array encoder factory
	 * 
	 * @param byteArrEncoderFactory See above
	 * @throws IllegalArgumentException If value is <code>null</code>
	 */
	public void setByteArrEncoderFactory(IByteArrEncoderFactory byteArrEncoderFactory) throws IllegalArgumentException {
		// Null is rejected, so createByteArrEncoder can always call the factory.
		ArgUtils.assertNotNull(byteArrEncoderFactory);
		this.byteArrEncoderFactory = byteArrEncoderFactory;
	}

	/**
	 * Creates a new byte array encoder instance using the specified factory.
	 * 
	 * @return See above
	 * @throws CodecException If method returned NULL
	 */
	protected IByteArrEncoder createByteArrEncoder() throws CodecException {
		IByteArrEncoder ret;

		// The encoder is created with the factory's own default capacity.
		ret = byteArrEncoderFactory.create();

		// A null encoder becomes a CodecException rather than a later NullPointerException.
		if (ret == null) {
			throw new CodecException("internal error: got NULL encoder instance");
		}

		return ret;
	}

	/**
	 * Creates a new byte array encoder instance using the specified factory.
	 * 
	 * @param initialCapacity The initial capacity of the new instance
	 * @return See above
	 * @throws CodecException If method returned NULL
	 */
	protected IByteArrEncoder createByteArrEncoder(int initialCapacity) throws IllegalArgumentException, CodecException {
		IByteArrEncoder ret;

		// Validating initialCapacity is left to the factory, and its RuntimeExceptions propagate
		// unwrapped here.
		ret = byteArrEncoderFactory.create(initialCapacity);

		if (ret == null) {
			throw new CodecException("internal error: got NULL encoder instance");
		}

		return ret;
	}
}
