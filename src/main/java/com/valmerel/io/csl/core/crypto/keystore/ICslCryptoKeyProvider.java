package com.valmerel.io.csl.core.crypto.keystore;

import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;

/**
 * Holds the keys of one crypto system, at most one per key type.
 */
public interface ICslCryptoKeyProvider {

	boolean containsKey(ECslCryptoKeyType keyType) throws IllegalArgumentException, IllegalStateException;

	boolean containsSecretKey(ECslCryptoKeyType keyType) throws IllegalArgumentException;

	boolean containsPublicKey(ECslCryptoKeyType keyType) throws IllegalArgumentException;

	boolean containsPrivateKey(ECslCryptoKeyType keyType) throws IllegalArgumentException;

	void putKey(ECslCryptoKeyType keyType, Key key) throws IllegalArgumentException;

	Key getKey(ECslCryptoKeyType keyType) throws IllegalArgumentException, CslCryptoKeyNotAvailableException;

	SecretKey getSecretKey(ECslCryptoKeyType keyType)
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException;

	PublicKey getPublicKey(ECslCryptoKeyType keyType)
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException;

	PrivateKey getPrivateKey(ECslCryptoKeyType keyType)
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException;

	/**
	 * @return the key, or null if none is stored for the type
	 */
	Key getKeyIfExists(ECslCryptoKeyType keyType) throws IllegalArgumentException;

	/**
	 * Drops all keys.
	 */
	void invalidate();
}
