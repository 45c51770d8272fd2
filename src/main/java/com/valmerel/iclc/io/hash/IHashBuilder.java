package com.valmerel.iclc.io.hash;

import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Computes a hash (checksum, CRC or digest) of fixed size over one or more byte sources. Several
 * sources give the hash of their concatenation.
 */
public interface IHashBuilder {

	/**
	 * @return number of bytes of a hash
	 */
	int getHashSize();

	byte[] create(byte[] source) throws IllegalArgumentException;

	byte[] create(IBytes source) throws IllegalArgumentException;

	byte[] create(byte[][] sources) throws IllegalArgumentException;

	byte[] create(IBytes[] sources) throws IllegalArgumentException;

	/**
	 * @return <code>true</code> if the hash of the sources equals expectedHash
	 */
	boolean verify(byte[][] sources, byte[] expectedHash) throws IllegalArgumentException;

	boolean verify(IBytes[] sources, byte[] expectedHash) throws IllegalArgumentException;

	boolean verify(IBytes[] sources, IBytes expectedHash) throws IllegalArgumentException;

	boolean verify(byte[] source, byte[] expectedHash) throws IllegalArgumentException;

	boolean verify(IBytes source, byte[] expectedHash) throws IllegalArgumentException;

	boolean verify(IBytes source, IBytes expectedHash) throws IllegalArgumentException;

}
