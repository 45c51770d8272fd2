package com.valmerel.iclc.cipher.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;

/**
 * Computes a message authentication code with a cipher. Several data parts give the MAC of their
 * concatenation.
 */
public interface ICipherMacBuilder {

	/**
	 * @return number of bytes of a MAC
	 */
	int getMacSize();

	Cipher getCipher();

	/**
	 * @return the parameters (e.g. IV) the cipher is initialised with, or <code>null</code>
	 */
	AlgorithmParameters getAlgParams();

	byte[] encode(byte[] data) throws IllegalArgumentException, CodecException;

	byte[] encode(IBytes data) throws IllegalArgumentException, CodecException;

	byte[] encode(byte[][] data) throws IllegalArgumentException, CodecException;

	byte[] encode(IBytes[] data) throws IllegalArgumentException, CodecException;

}
