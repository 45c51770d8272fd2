/*
 * Builds a new ECDH handshake handler on each call for one crypto system. Each handler gets a
 * random generator from the codec factory and its own ECDH 224r1 Kd56c auth support, which wraps
 * the shared key provider and derivation settings, so handlers share configuration but hold their
 * handshake state apart. The system id, codec factory and timestamp provider come from the base
 * class.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public class DefaultCslEcdhSymmetricCryptoSessionFactory
extends AbstractCslSymmetricCryptoSessionFactory
implements ICslCryptoSessionFactory
{
	private final ICslCryptoKeyProvider ecdhCryptoKeyProvider;
	private final CslCryptoKd56cSettings kd56cSettings;
	
	public DefaultCslEcdhSymmetricCryptoSessionFactory(
		final CslCryptoSystemID cryptoSystemId ,
		final ICslSymmetricCryptoCodecFactory symmetricCryptoCodecFactory ,
		final ICslCryptoKeyProvider anEcdhCryptoKeyProvider ,
		final CslCryptoKd56cSettings aKd56cSettings ,
		final ITimestampProvider aTimestampProvider )
	throws IllegalArgumentException
	{
		
		super(
				cryptoSystemId ,
				symmetricCryptoCodecFactory ,
				aTimestampProvider );
		
		// Both ECDH arguments are null-checked before any field is set.
		ArgUtils.assertNotNull( anEcdhCryptoKeyProvider );
		ArgUtils.assertNotNull( aKd56cSettings );
		
		// The same provider and settings are passed unchanged to every auth support this factory
		// creates.
		ecdhCryptoKeyProvider = anEcdhCryptoKeyProvider;
		kd56cSettings = aKd56cSettings;
	}
	
	@Override
	public ICslCryptoSessionHandshakeHandler createHandshakeHandler()
	throws CslCryptoInitException, CslCryptoKeyNotAvailableException
	{
		
		final ICslDataGenerator randomDataGenerator = symmetricCryptoCodecFactory.createSessionRequestRandomNumberGenerator() ;
		// Supplies public key data, nonce sizes and the handshake key derivation to the handler
		// created below.
		final DefaultCslEcdh224r1Kd56cCryptoSessionAuthSupport sas = new DefaultCslEcdh224r1Kd56cCryptoSessionAuthSupport(
				cryptoSystemId ,
				randomDataGenerator ,
				ecdhCryptoKeyProvider ,
				kd56cSettings );
		
		return new DefaultCslEcdhSymmetricCryptoSession4WayHandshakeHandler(
				sas ,
				symmetricCryptoCodecFactory ,
				timestampProvider );
	}
}
