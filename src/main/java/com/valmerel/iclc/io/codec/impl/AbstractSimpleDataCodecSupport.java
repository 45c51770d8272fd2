package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoderFactory;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoderFactory;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Base support class for simple data codecs
 * 
 */
public abstract class AbstractSimpleDataCodecSupport extends AbstractSimpleDataDecoderSupport {
	/** Default for {@link #initialEncoderCapacity} */
	protected static final int DEFAULT_INITIAL_ENCODER_CAPACITY = 16;
	/** For creating new encoder instances */
	private IByteArrEncoderFactory byteArrEncoderFactory = new DefaultByteArrEncoderFactory();
	/** Initial encoder capacity for new instances */
	private int initialEncoderCapacity = DEFAULT_INITIAL_ENCODER_CAPACITY;

	/**
	 * C'tor.
	 */
	public AbstractSimpleDataCodecSupport() {
	}

	/**
	 * Retrieves the current initial encoder capacity when creating new instances.
	 * 
	 * @return See above
	 */
	protected final int getInitialEncoderCapacity() {
		// This class holds its own encoder factory alongside the inherited decoder factory.
		return initialEncoderCapacity;
	}

	/**
	 * Sets the initial encoder capacity when creating new encoders.
	 * 
	 * @param initialEncoderCapacity See above
	 */
	protected final void setInitialEncoderCapacity(int initialEncoderCapacity) throws IllegalAccessError {
		// Zero is allowed and negative values are rejected.
		ArgUtils.assertUInt(initialEncoderCapacity);

		// This affects only encoders created after the call.
		this.initialEncoderCapacity = initialEncoderCapacity;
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
		// Null is rejected here, so createByteArrEncoder can always call the factory.
		ArgUtils.assertNotNull(byteArrEncoderFactory);
		this.byteArrEncoderFactory = byteArrEncoderFactory;
	}

	/**
	 * Creates a new byte array encoder instance using the specified factory
	 * 
	 * @return See above
	 * @throws CodecException If the factory failed or returned NULL
	 */
	protected IByteArrEncoder createByteArrEncoder() throws CodecException {
		IByteArrEncoder ret;

		try {
			// Factory failures are wrapped and a null result is rejected below. Callers therefore
			// get either a non-null encoder or a CodecException.
			ret = byteArrEncoderFactory.create(initialEncoderCapacity);
		} catch (RuntimeException e) {
			throw new CodecException("internal error: failed to create encoder instance", e);
		}

		if (ret == null) {
			throw new CodecException("internal error: got NULL encoder instance");
		}

		return ret;
	}
}
