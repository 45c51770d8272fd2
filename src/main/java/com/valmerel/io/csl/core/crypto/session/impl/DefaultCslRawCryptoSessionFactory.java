/*
 * Creates handshake handlers for raw sessions. Each call builds a pass-through auth support from
 * the codec factory's key size and a random generator, then wraps it in the static symmetric
 * handler, so the four steps run with no ECDH data and no encryption of step data.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public class DefaultCslRawCryptoSessionFactory
extends AbstractCslSymmetricCryptoSessionFactory
implements ICslCryptoSessionFactory
{
	public DefaultCslRawCryptoSessionFactory(
			final CslCryptoSystemID cryptoSystemId ,
			final ICslSymmetricCryptoCodecFactory symmetricCryptoCodecFactory ,
			final ITimestampProvider aTimestampProvider )
	throws IllegalArgumentException
	{
		super(
				cryptoSystemId ,
				symmetricCryptoCodecFactory ,
				aTimestampProvider );
	}
	
	@Override
	public ICslCryptoSessionHandshakeHandler createHandshakeHandler()
	throws CslCryptoInitException
	{
		final ICslDataGenerator randomDataGenerator = symmetricCryptoCodecFactory.createSessionRequestRandomNumberGenerator() ;
		// Only the key size is taken from the codec factory; it sets the handler's key block size
		// through the auth support.
		final int keySize = symmetricCryptoCodecFactory.getKeySize();
		final DefaultCslRawCryptoSessionAuthSupport sas =
				new DefaultCslRawCryptoSessionAuthSupport(
						cryptoSystemId ,
						keySize ,
						randomDataGenerator );
		
		// The static handler fits here because the raw support needs no key exchange before step
		// 1.
		return new DefaultCslStaticSymmetricCryptoSession4WayHandshakeHandler(
				sas ,
				timestampProvider );
	}
}
