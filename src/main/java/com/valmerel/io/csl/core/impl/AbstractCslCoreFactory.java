/*
 * Holds the protocol version, timestamp provider and timeout factory shared by the CSL core
 * factories, and builds the frame codec and I/O context factories from them. The version is fixed
 * at construction, while the timestamp provider and timeout factory start as library defaults and
 * can be replaced through their setters before later create calls. The no-argument I/O context
 * creator builds a fresh codec factory for the held version and routes through the one-argument
 * creator, which rejects codec factories of any other version. Subclasses use the protected checks
 * to pull key providers out of a system-ID map and confirm the required key types are present
 * before storing them.
 */
package com.valmerel.io.csl.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EqualsUtils;
import com.valmerel.iclc.utils.time.DateTimeUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.ICslCoreFactory;
import com.valmerel.io.csl.core.context.ICslCoreIoContextFactory;
import com.valmerel.io.csl.core.context.impl.DefaultCslCoreIoContextFactory;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.frame.CslProtocolVersion;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.codec.impl.DefaultCslFrameCodecFactory;

import java.util.Map;

public abstract class AbstractCslCoreFactory implements ICslCoreFactory {

	// *****
	// internal members
	
	protected ITimestampProvider	timestampProvider = DateTimeUtils.createUnixTimestampProvider();
	
	/**
	 * This field and the timestamp provider above are read at each create call, so a replacement
	 * set through a setter affects only context factories created afterwards; those already
	 * created keep the instance they were handed.
	 */
	protected ITimeoutFactory		timeoutFactory = DateTimeUtils.createDefaultTimeoutFactory();
	
	/**
	 * Fixed for the life of the factory; every codec factory created here uses it, and supplied
	 * codec factories must report the same value.
	 */
	protected final CslProtocolVersion	protocolVersion;
	
	// *****
	// constructors
	
	public AbstractCslCoreFactory(final CslProtocolVersion version) 
			throws IllegalArgumentException {
		// A null version is refused before the field is set, so protocolVersion is never null
		// afterwards.
		ArgUtils.assertNotNull(version);
		
		this.protocolVersion = version;
	}
	
	
	
	// *****
	// implementation "ICslCoreFactory"
	
	@Override
	public ITimestampProvider getTimestampProvider() {
		return timestampProvider;
	}
	
	@Override
	public void setTimestampProvider(
			final ITimestampProvider timestampProvider) 
			throws IllegalArgumentException {
		// Null is refused here and in setTimeoutFactory, so both fields hold a non-null instance
		// from construction onward.
		ArgUtils.assertNotNull(timestampProvider);
		this.timestampProvider = timestampProvider;
	}
	
	@Override
	public ITimeoutFactory getTimeoutFactory() {
		return timeoutFactory;
	}
	
	@Override
	public void setTimeoutFactory(
			final ITimeoutFactory timeoutFactory) 
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(timeoutFactory);
		this.timeoutFactory = timeoutFactory;
	}

	
	@Override
	public CslProtocolVersion getProtocolVersion() {
		return protocolVersion;
	}
	
	@Override
	public ICslFrameCodecFactory createFrameCodecFactory() {
		// A new codec factory is built on each call; nothing is cached.
		return new DefaultCslFrameCodecFactory(protocolVersion);
	}
	
	
	@Override
	public ICslCoreIoContextFactory createCoreIoContextFactory() {
		// The freshly built codec factory carries this factory's own version, so the version check
		// in the overload below always passes on this path.
		return createCoreIoContextFactory(createFrameCodecFactory());
	}

	@Override
	public ICslCoreIoContextFactory createCoreIoContextFactory(
			final ICslFrameCodecFactory frameCodecFactory) 
			throws IllegalArgumentException {
		ArgUtils.assertNotNull(frameCodecFactory);
		
		// Example: with this factory on PROTOCOL_VERSION_2, a codec factory reporting another
		// version fails here with a message naming both the expected and the received version.
		if (!EqualsUtils.areEqual(protocolVersion, frameCodecFactory.getProtocolVersion())) {
			throw new IllegalArgumentException("protocol version mismatch"
					+	" - exp: " + protocolVersion
					+	"; got: " + frameCodecFactory.getProtocolVersion());
		}
		
		// The I/O context factory receives the timeout factory and timestamp provider held at this
		// moment.
		return new DefaultCslCoreIoContextFactory(frameCodecFactory, timeoutFactory, timestampProvider);
	}
	

	// *****
	// implementation "ICslCoreFactory" - internals checks
	
	
	/** requires the symmetric payload and signature keys for the given system-ID. */
	protected ICslCryptoKeyProvider getAndCheckSymmetricCryptoKeyProvider(
			final Map<CslCryptoSystemID, ICslCryptoKeyProvider> cryptoKeyProviders, 
			final CslCryptoSystemID systemId) 
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		// Both getAndCheck methods share one shape: look up the provider for the ID, fail if
		// absent, then demand two key types; they differ only in which key types are demanded.
		ArgUtils.assertNotNull(systemId);
		ArgUtils.assertNotNull(cryptoKeyProviders);
		
		final ICslCryptoKeyProvider r = cryptoKeyProviders.get(systemId);
		// An ID with no entry and an ID mapped to null are treated alike; both raise
		// CslCryptoKeyNotAvailableException.
		if (r == null) {
			throw new CslCryptoKeyNotAvailableException("mandatory ckp not available: " + systemId);
		}
		
		// The payload key is checked first, so when both keys are missing the exception names
		// SYMMETRIC_PAYLOAD.
		doAssertKeyAvailable(systemId, r, ECslCryptoKeyType.SYMMETRIC_PAYLOAD);
		doAssertKeyAvailable(systemId, r, ECslCryptoKeyType.SYMMETRIC_SIGNATURE);
		
		return r;
	}
	
	/** requires the asymmetric SHS public and private keys for the given system-ID. */
	protected ICslCryptoKeyProvider getAndCheckEcdhSessionCryptoKeyProvider(
			final Map<CslCryptoSystemID, ICslCryptoKeyProvider> cryptoKeyProviders, 
			final CslCryptoSystemID systemId) 
			throws IllegalArgumentException, CslCryptoKeyNotAvailableException {
		ArgUtils.assertNotNull(systemId);
		ArgUtils.assertNotNull(cryptoKeyProviders);
		
		final ICslCryptoKeyProvider r = cryptoKeyProviders.get(systemId);
		if (r == null) {
			throw new CslCryptoKeyNotAvailableException("mandatory ckp not available: " + systemId);
		}
		
		// Example: an entry for this ID holding only the public key passes the first check and
		// fails here on ASYMMETRIC_SHS_PRIVATE.
		doAssertKeyAvailable(systemId, r, ECslCryptoKeyType.ASYMMETRIC_SHS_PUBLIC);
		doAssertKeyAvailable(systemId, r, ECslCryptoKeyType.ASYMMETRIC_SHS_PRIVATE);
		
		return r;
	}
	
	private void doAssertKeyAvailable(
			final CslCryptoSystemID systemId, 
			final ICslCryptoKeyProvider cryptoKeyProvider, 
			final ECslCryptoKeyType keyType)
			throws CslCryptoKeyNotAvailableException {
		ArgUtils.assertNotNull(systemId);
		ArgUtils.assertNotNull(cryptoKeyProvider);
		ArgUtils.assertNotNull(keyType);
		
		// Only the presence of the key type is checked; the key itself is not inspected.
		if (!cryptoKeyProvider.containsKey(keyType)) {
			throw new CslCryptoKeyNotAvailableException("mandatory ckp key not available: "
					+	systemId	+	" - "	+	keyType);
		}
	}

}
