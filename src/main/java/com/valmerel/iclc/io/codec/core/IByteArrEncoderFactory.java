package com.valmerel.iclc.io.codec.core;

/**
 * Creates empty byte array encoders.
 */
public interface IByteArrEncoderFactory {

	IByteArrEncoder create();

	IByteArrEncoder create(int initialCapacity) throws IllegalArgumentException;

}
