/*
 * Builds CSL v2 core factories that use pre-shared AES-128 keys for both the base and the session
 * layer. The constructor takes the BASE and AES128 providers from the supplied map, each required
 * to hold the symmetric payload and signature keys. Each created crypto context factory receives
 * both providers and the current timestamp provider, together with a frame codec factory.
 */
package com.valmerel.io.csl.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.ICslCoreFactory;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.context.impl.DefaultAes128Csl2CoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

import java.util.Map;

/**
 * csl v2 symmetric payload and session encryption.
 * 
 * 
 * @apiNote based on AES-128 symmetric cipher.
 */
public class DefaultCsl2PskAesCoreFactory 
		extends AbstractCslCoreFactory 
		implements ICslCoreFactory {
	
	// *****
	// static members
	
	public static final CslProtocolVersion FACTORY_PROTOCOL_VERSION = CslProtocolVersion.PROTOCOL_VERSION_2;
	
	// *****
	// internal members
	
	protected final ICslCryptoKeyProvider baseAesCryptoKeyProvider;
	
	/**
	 * Checked the same way as the base provider and stored only once both its keys are confirmed.
	 */
	protected final ICslCryptoKeyProvider sessionAesCryptoKeyProvider;
	
	
	
	// *****
	// constructors
	
	/** attention simplified development constructor using default keys */
	@Deprecated
	public DefaultCsl2PskAesCoreFactory() 
			throws CslCryptoException {
		// The default map places the base key bytes in the session slots too.
		this(Csl2FactoryCryptoUtils.createDefaultAesPskCryptoKeyProviderMap());
	}
	
	public DefaultCsl2PskAesCoreFactory(
			final Map<CslCryptoSystemID, ICslCryptoKeyProvider> cryptoKeyProviders) 
			throws IllegalArgumentException, CslCryptoException {
		super(FACTORY_PROTOCOL_VERSION);
		
		// The map itself is null-checked inside the lookup helper; a missing BASE or AES128 entry
		// or key aborts construction with CslCryptoKeyNotAvailableException.
		baseAesCryptoKeyProvider = getAndCheckSymmetricCryptoKeyProvider(cryptoKeyProviders, 
				CslCryptoSystemID.BASE);
		
		sessionAesCryptoKeyProvider = getAndCheckSymmetricCryptoKeyProvider(cryptoKeyProviders, 
				CslCryptoSystemID.AES128);
	}
	
	
	
	// *****
	// implementation "ICslCoreFactory"
	
	@Override
	public ICslCoreCryptoContextFactory createCoreCryptoContextFactory() 
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		// A new v2 codec factory is created for each call.
		return createCoreCryptoContextFactory(createFrameCodecFactory());
	}
	
	
	@Override
	public ICslCoreCryptoContextFactory createCoreCryptoContextFactory(
			final ICslFrameCodecFactory frameCodecFactory) 
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		ArgUtils.assertNotNull(frameCodecFactory);
		
		// Passes the timestamp provider held now; a later setTimestampProvider call does not
		// change the instance this context factory received.
		return new DefaultAes128Csl2CoreCryptoContextFactory(frameCodecFactory, baseAesCryptoKeyProvider, 
				sessionAesCryptoKeyProvider, timestampProvider);
	}
	

}
