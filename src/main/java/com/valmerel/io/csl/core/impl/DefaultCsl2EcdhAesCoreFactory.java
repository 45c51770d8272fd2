/*
 * Builds CSL v2 core factories that combine AES-128 base keys with an ECDH secp224r1 session setup
 * and KD56C key-derivation settings. The constructor pulls the BASE and AES128_ECDH224R1_KD56C
 * providers out of the supplied map and checks their required keys, so a constructed factory
 * always holds both. Each crypto context factory it creates receives those providers, the KD56C
 * settings and the current timestamp provider, together with a frame codec factory.
 */
package com.valmerel.io.csl.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.ICslCoreFactory;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.context.impl.DefaultAes128Ecdh224Csl2CoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

import java.util.Map;

/**
 * csl v2 asymmetric shs (ecdh), symmetric payload and session encryption.
 * 
 * 
 * @apiNote based on AES-128 symmetric cipher.
 */
public class DefaultCsl2EcdhAesCoreFactory 
		extends AbstractCslCoreFactory 
		implements ICslCoreFactory {
	
	// *****
	// static members
	
	public static final CslProtocolVersion FACTORY_PROTOCOL_VERSION = CslProtocolVersion.PROTOCOL_VERSION_2;
	
	// *****
	// internal members
	
	protected final ICslCryptoKeyProvider baseAesCryptoKeyProvider;
	
	/**
	 * Holds the SHS public and private keys checked at construction.
	 */
	protected final ICslCryptoKeyProvider sessionAesEcdhCryptoKeyProvider;
	
	/**
	 * Passed unchanged to every crypto context factory created.
	 */
	protected final CslCryptoKd56cSettings kd56cSettings;
	
	
	
	// *****
	// constructors
	
	/** attention simplified development constructor using default keys.. */
	@Deprecated
	public DefaultCsl2EcdhAesCoreFactory() 
			throws CslCryptoException {
		// Uses a freshly generated random EC key pair, so each instance built this way has its own
		// session keys.
		this(Csl2FactoryCryptoUtils.createDefaultAesEcdhCryptoKeyProviderMap(), Csl2FactoryCryptoUtils.createDefaultKd56cSettings());
	}
	
	/** attention simplified development constructor using default kd56c settings.. */
	@Deprecated
	public DefaultCsl2EcdhAesCoreFactory(
			final Map<CslCryptoSystemID, ICslCryptoKeyProvider> cryptoKeyProviders) 
			throws CslCryptoException {
		this(cryptoKeyProviders, Csl2FactoryCryptoUtils.createDefaultKd56cSettings());
	}
	
	public DefaultCsl2EcdhAesCoreFactory(
			final Map<CslCryptoSystemID, ICslCryptoKeyProvider> cryptoKeyProviders, 
			final CslCryptoKd56cSettings kd56cSettings) 
			throws IllegalArgumentException, CslCryptoException {
		// The version is fixed to v2 before the argument checks, so codec factories built here are
		// always v2.
		super(FACTORY_PROTOCOL_VERSION);
		
		ArgUtils.assertNotNull(cryptoKeyProviders);
		ArgUtils.assertNotNull(kd56cSettings);
		
		
		// BASE must supply both symmetric keys and the ECDH ID both SHS keys; the first missing
		// entry or key raises CslCryptoKeyNotAvailableException and no factory is built. Entries
		// under other IDs, such as AES128 in the default map, are ignored.
		baseAesCryptoKeyProvider = getAndCheckSymmetricCryptoKeyProvider(cryptoKeyProviders, 
				CslCryptoSystemID.BASE);
		
		sessionAesEcdhCryptoKeyProvider = getAndCheckEcdhSessionCryptoKeyProvider(cryptoKeyProviders, 
				CslCryptoSystemID.AES128_ECDH224R1_KD56C);
		
		this.kd56cSettings = kd56cSettings;
	}
	
	
	
	// *****
	// implementation "ICslCoreFactory"
	
	@Override
	public ICslCoreCryptoContextFactory createCoreCryptoContextFactory() 
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		// Builds a fresh v2 codec factory per call.
		return createCoreCryptoContextFactory(createFrameCodecFactory());
	}
	
	
	@Override
	public ICslCoreCryptoContextFactory createCoreCryptoContextFactory(
			final ICslFrameCodecFactory frameCodecFactory) 
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		ArgUtils.assertNotNull(frameCodecFactory);
		
		// The timestamp provider passed is the one set at the time of this call.
		return new DefaultAes128Ecdh224Csl2CoreCryptoContextFactory(frameCodecFactory, baseAesCryptoKeyProvider, 
				sessionAesEcdhCryptoKeyProvider, kd56cSettings, timestampProvider);
	}
	

}
