package com.valmerel.iclc.io.codec.core;

import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Creates byte array decoders over given data.
 */
public interface IByteArrDecoderFactory {

	IByteArrDecoder create(byte[] data) throws IllegalArgumentException;

	IByteArrDecoder create(IBytes data) throws IllegalArgumentException;

}
