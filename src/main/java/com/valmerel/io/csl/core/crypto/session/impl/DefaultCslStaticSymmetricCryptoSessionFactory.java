package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

/**
 * Implementation of CSL crypto-session factories. This implementation
 * realizes a 4-way-handshake for creation of static symmetric crypto-sessions.
 * This implementation uses a random-data generator, cipher-codecs and crypto-key
 * providers as supplied by the specified {@link ICslSymmetricCryptoCodecFactory}
 * to create the required components for a symmetric crypto-session.
 */
public class DefaultCslStaticSymmetricCryptoSessionFactory
	extends AbstractCslSymmetricCryptoSessionFactory
	implements ICslCryptoSessionFactory {

	/*
	 * Attributes.
	 */

	/**
	 * Provider for symmetric crypto master-keys.
	 */
	protected final ICslCryptoKeyProvider symmetricCryptoKeyProvider;

	/*
	 * Constructors.
	 */

	/**
	 * Creates a CSL static crypto-session factory for the specified settings.
	 * 
	 * @param cryptoSystemId crypto-system-ID for crypto-sessions created by this factory
	 * @param symmetricCryptoCodecFactory | NotNull crypto-component factory for creating session components
	 * @param symmetricCryptoKeyProvider | NotNull provider for symmetric crypto master-keys
	 * @param timestampProvider | NotNull timestamp-provider for timestamp-based data
	 * @throws IllegalArgumentException if any argument is null
	 */
	public DefaultCslStaticSymmetricCryptoSessionFactory(final CslCryptoSystemID cryptoSystemId,
			final ICslSymmetricCryptoCodecFactory symmetricCryptoCodecFactory,
			final ICslCryptoKeyProvider symmetricCryptoKeyProvider, final ITimestampProvider timestampProvider)
		throws IllegalArgumentException {
		// The superclass constructor keeps the crypto-system ID, codec factory and timestamp
		// provider; this class adds only the master-key provider.
		super(cryptoSystemId, symmetricCryptoCodecFactory, timestampProvider);

		// Java requires the super call first, so the key provider is checked after the inherited
		// arguments; a null provider fails here with IllegalArgumentException.
		ArgUtils.assertNotNull(symmetricCryptoKeyProvider);
		this.symmetricCryptoKeyProvider = symmetricCryptoKeyProvider;
	}

	/*
	 * Implementation of 'ICslCryptoSessionFactory'.
	 */

	@Override
	public ICslCryptoSessionHandshakeHandler createHandshakeHandler()
		throws CslCryptoInitException, CslCryptoKeyNotAvailableException {
		/* create crypto-components for "AUTH" variant of 4-way-handshake */
		ICslDataGenerator randomDataGenerator = symmetricCryptoCodecFactory.createSessionRequestRandomNumberGenerator();
		// The handshake codec is built from the same key provider that the auth support later
		// reads the base payload and signature keys from, so handshake encryption and session-key
		// derivation rely on one key set.
		ICipherCodec sessionHandshakeCipherCodec = symmetricCryptoCodecFactory.createSessionHandshakeCipherCodec(symmetricCryptoKeyProvider);

		/* create crypto-session specific "AUTH" data */
		DefaultCslSymmetricCryptoSessionAuthSupport sessionAuthSupport = new DefaultCslSymmetricCryptoSessionAuthSupport(cryptoSystemId,
				symmetricCryptoCodecFactory.getKeySize(), randomDataGenerator, sessionHandshakeCipherCodec, symmetricCryptoKeyProvider);

		// Each call asks the codec factory again for a generator and codec, so every handler gets
		// its own auth support; factory exceptions propagate unchanged.
		return new DefaultCslStaticSymmetricCryptoSession4WayHandshakeHandler(sessionAuthSupport, timestampProvider);
	}
}
