/*
 * Builds default and custom key material and the system-ID-to-key-provider maps that the CSL v2
 * core factories consume. The symmetric defaults each wrap a fresh 16-byte array as an AES-128
 * key, the EC helpers produce secp224r1 keys either randomly or from fixed raw data, and any
 * GeneralSecurityException from key creation is rethrown as CslCryptoException. The map builders
 * place a base provider under BASE and session providers under AES128 and, for the ECDH variant,
 * AES128_ECDH224R1_KD56C, which are the IDs the PSK and ECDH factories look up. The class holds no
 * state and cannot be instantiated.
 */
package com.valmerel.io.csl.core.impl;

import com.valmerel.iclc.cipher.KeyUtils;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.keystore.impl.DefaultCslCryptoKeyProvider;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * INSECURE - the default key data here is DUMMY data.
 */
public final class Csl2FactoryCryptoUtils {
	
	// *****
	// default keys (placeholder data)
	
	
	public static SecretKey createDefaultBaseAes128PayloadKey() {
		// Each of the four default key methods passes a fresh 16-byte array, so they all yield
		// keys with the same bytes.
		return KeyUtils.createAes128Key(new byte[16]);
	}
	
	public static SecretKey createDefaultBaseAes128SignatureKey() {
		return KeyUtils.createAes128Key(new byte[16]);
	}
	
	
	public static SecretKey createDefaultSessionAes128PayloadKey() {
		return KeyUtils.createAes128Key(new byte[16]);
	}
	
	public static SecretKey createDefaultSessionAes128SignatureKey() {
		return KeyUtils.createAes128Key(new byte[16]);
	}
	
	
	
	// *****
	// fixed settings:
	//	- secp224r1 ECC curve
	//	- raw/"unwrapped" ECC point and exponent values
	//	- test key pair: private value 1, so the public point is the curve's base point G
	
	
	public static KeyPair createRandomEc224r1KeyPair() 
			throws CslCryptoException {
		try {
			// A new pair is generated per call, so two default ECDH maps built separately carry
			// different session key pairs.
			return KeyUtils.createRandomEcSecp224r1KeyPair();
			
		} catch (GeneralSecurityException e) {
			// The checked security exception is wrapped so callers handle only the CSL crypto
			// exception type.
			throw new CslCryptoException("failed to create random key pair", e);
		}
	}
	
	
	public static PublicKey createTestEcdh224r1ShsPublicKey() 
			throws CslCryptoException {
		try {
			// The array holds 56 bytes, twice the 28-byte field size of secp224r1, as a raw point
			// needs.
			return KeyUtils.createEcSecp224r1PublicKeyFromRawPointData(new byte[] {
					(byte) 0xB7, (byte) 0x0E, (byte) 0x0C, (byte) 0xBD, (byte) 0x6B, (byte) 0xB4, (byte) 0xBF, (byte) 0x7F, (byte) 0x32, (byte) 0x13, (byte) 0x90, (byte) 0xB9, (byte) 0x4A, (byte) 0x03,
					(byte) 0xC1, (byte) 0xD3, (byte) 0x56, (byte) 0xC2, (byte) 0x11, (byte) 0x22, (byte) 0x34, (byte) 0x32, (byte) 0x80, (byte) 0xD6, (byte) 0x11, (byte) 0x5C, (byte) 0x1D, (byte) 0x21,
					(byte) 0xBD, (byte) 0x37, (byte) 0x63, (byte) 0x88, (byte) 0xB5, (byte) 0xF7, (byte) 0x23, (byte) 0xFB, (byte) 0x4C, (byte) 0x22, (byte) 0xDF, (byte) 0xE6, (byte) 0xCD, (byte) 0x43,
					(byte) 0x75, (byte) 0xA0, (byte) 0x5A, (byte) 0x07, (byte) 0x47, (byte) 0x64, (byte) 0x44, (byte) 0xD5, (byte) 0x81, (byte) 0x99, (byte) 0x85, (byte) 0x00, (byte) 0x7E, (byte) 0x34 });
			
		} catch (GeneralSecurityException e) {
			throw new CslCryptoException("failed to create key", e);
		}
	}
	
	public static PrivateKey createTestEcdh224r1ShsPrivateKey() 
			throws CslCryptoException {
		try {
			// The value is 28 bytes long, the scalar size for secp224r1, with the most significant
			// byte first.
			return KeyUtils.createEcSecp224r1PrivateKeyFromRawValueData(new byte[] {
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 });
			
		} catch (GeneralSecurityException e) {
			throw new CslCryptoException("failed to create key", e);
		}
	}
	
	
	
	public static CslCryptoKd56cSettings createDefaultKd56cSettings() {
		// Label and context data for the KD56C settings are both fresh 16-byte arrays handed over
		// through createUnsafe.
		return new CslCryptoKd56cSettings.Builder()
				.setKdf108LabelData(UBytes.createUnsafe(new byte[16]))
				.setKdf108ContextData(UBytes.createUnsafe(new byte[16]))
				.build();
	}
	
	// *****
	// pre-defined object getters
	
	
	/** uses the default base keys for the session keys as well. */
	public static Map<CslCryptoSystemID, ICslCryptoKeyProvider> createDefaultAesPskCryptoKeyProviderMap() {
		// The same base key methods fill the session slots, so the AES128 provider ends up with
		// keys whose bytes equal the base ones.
		return createCustomAesPskCryptoKeyProviderMap(
				createDefaultBaseAes128PayloadKey(), 
				createDefaultBaseAes128SignatureKey(), 
				
				createDefaultBaseAes128PayloadKey(),
				createDefaultBaseAes128SignatureKey());
	}
	
	public static Map<CslCryptoSystemID, ICslCryptoKeyProvider> createCustomAesPskCryptoKeyProviderMap(
			final byte[] basePayloadKeyData, 
			final byte[] baseSignatureKeyData, 
			final byte[] sessionPayloadKeyData, 
			final byte[] sessionSignatureKeyData) 
			throws IllegalArgumentException {
		// Arrays are turned into AES-128 keys first; the SecretKey overload then does the null
		// checks and builds the map.
		return createCustomAesPskCryptoKeyProviderMap(
				KeyUtils.createAes128Key(basePayloadKeyData), 
				KeyUtils.createAes128Key(baseSignatureKeyData), 
				
				KeyUtils.createAes128Key(sessionPayloadKeyData), 
				KeyUtils.createAes128Key(sessionSignatureKeyData));
	}
	
	public static Map<CslCryptoSystemID, ICslCryptoKeyProvider> createCustomAesPskCryptoKeyProviderMap(
			final SecretKey basePayloadKey, 
			final SecretKey baseSignatureKey, 
			final SecretKey sessionPayloadKey, 
			final SecretKey sessionSignatureKey) 
			throws IllegalArgumentException {
		// All four keys must be non-null; a null aborts before any provider or map is created.
		ArgUtils.assertNotNull(basePayloadKey);
		ArgUtils.assertNotNull(baseSignatureKey);
		
		ArgUtils.assertNotNull(sessionPayloadKey);
		ArgUtils.assertNotNull(sessionSignatureKey);
		
		DefaultCslCryptoKeyProvider baseCkp = new DefaultCslCryptoKeyProvider();
		baseCkp.putKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD, basePayloadKey);
		baseCkp.putKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE, baseSignatureKey);
		
		DefaultCslCryptoKeyProvider sessionCkp = new DefaultCslCryptoKeyProvider();
		sessionCkp.putKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD, sessionPayloadKey);
		sessionCkp.putKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE, sessionSignatureKey);
		
		// A new mutable HashMap is returned, so callers may add or replace entries, as the ECDH
		// builder below does.
		Map<CslCryptoSystemID, ICslCryptoKeyProvider> r = new HashMap<>();
		r.put(CslCryptoSystemID.BASE, baseCkp);
		
		// The session provider goes under AES128, the ID the PSK factory looks up for its session
		// keys.
		r.put(CslCryptoSystemID.AES128, sessionCkp);
		
		return r;
	}
	

	
	public static Map<CslCryptoSystemID, ICslCryptoKeyProvider> createDefaultAesEcdhCryptoKeyProviderMap() 
			throws CslCryptoException {
		
		// The CslCryptoException comes only from random key pair generation.
		return createCustomAesEcdhCryptoKeyProviderMap(
				createDefaultBaseAes128PayloadKey(), 
				createDefaultBaseAes128SignatureKey(), 
				createRandomEc224r1KeyPair());
	}
	
	public static Map<CslCryptoSystemID, ICslCryptoKeyProvider> createDefaultAesEcdhCryptoKeyProviderMap(
			final KeyPair keyPair) 
			throws IllegalArgumentException {
		
		// Supplying the pair skips key generation, so this overload declares no
		// CslCryptoException.
		return createCustomAesEcdhCryptoKeyProviderMap(
				createDefaultBaseAes128PayloadKey(), 
				createDefaultBaseAes128SignatureKey(), 
				keyPair);
	}
	
	/** starts from the default PSK map and replaces the base provider and adds the ECDH session provider. */
	public static Map<CslCryptoSystemID, ICslCryptoKeyProvider> createCustomAesEcdhCryptoKeyProviderMap(
			final SecretKey basePayloadKey, 
			final SecretKey baseSignatureKey, 
			final KeyPair keyPair) 
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(basePayloadKey);
		ArgUtils.assertNotNull(baseSignatureKey);
		
		ArgUtils.assertNotNull(keyPair);
		
		
		DefaultCslCryptoKeyProvider baseCkp = new DefaultCslCryptoKeyProvider();
		baseCkp.putKey(ECslCryptoKeyType.SYMMETRIC_PAYLOAD, basePayloadKey);
		baseCkp.putKey(ECslCryptoKeyType.SYMMETRIC_SIGNATURE, baseSignatureKey);
		
		DefaultCslCryptoKeyProvider sessionCkp = new DefaultCslCryptoKeyProvider();
		// The pair's public and private halves go in as the two SHS key types that the ECDH
		// factory demands for this ID.
		sessionCkp.putKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PUBLIC, keyPair.getPublic());
		sessionCkp.putKey(ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE, keyPair.getPrivate());
		
		// Example: the default PSK map holds BASE and AES128; BASE is then overwritten with the
		// provider built here and AES128_ECDH224R1_KD56C is added, so the result has three entries
		// and AES128 keeps the default session keys.
		Map<CslCryptoSystemID, ICslCryptoKeyProvider> r = createDefaultAesPskCryptoKeyProviderMap();
		r.put(CslCryptoSystemID.BASE, baseCkp);
		r.put(CslCryptoSystemID.AES128_ECDH224R1_KD56C, sessionCkp);
		
		return r;
	}

	/**
	 * Private constructor: only the static methods are offered.
	 */
	private Csl2FactoryCryptoUtils() {		
	}

}
