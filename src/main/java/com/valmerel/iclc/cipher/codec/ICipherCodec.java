package com.valmerel.iclc.cipher.codec;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;

/**
 * Encrypts (encode) and decrypts (decode) data with a cipher.
 */
public interface ICipherCodec {

	Cipher getCipher();

	/**
	 * @return the parameters (e.g. IV) the cipher is initialised with, or <code>null</code>
	 */
	AlgorithmParameters getAlgParams();

	byte[] encode(byte[] data) throws IllegalArgumentException, CodecException;

	byte[] encode(IBytes data) throws IllegalArgumentException, CodecException;

	byte[] decode(byte[] data) throws IllegalArgumentException, CodecException;

	byte[] decode(IBytes data) throws IllegalArgumentException, CodecException;

}
