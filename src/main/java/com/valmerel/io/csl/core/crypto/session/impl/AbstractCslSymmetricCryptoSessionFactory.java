/*
 * Turns completed handshake results into crypto sessions for one crypto system ID. createSession
 * rejects results that are invalid or belong to another crypto system. It then builds a frame
 * codec from the result's key provider and a frame factory through the symmetric codec factory,
 * and combines both with the result's session ID and info in a DefaultCslCryptoSession. The
 * session request codec also comes from the same codec factory.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.frame.ICslFrameFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodec;

public abstract class AbstractCslSymmetricCryptoSessionFactory
	implements ICslCryptoSessionFactory
{
	// 	Class data
	// -------------------------------------------------------------------------
	protected final CslCryptoSystemID					cryptoSystemId;
	protected final ICslSymmetricCryptoCodecFactory		symmetricCryptoCodecFactory;
	protected final ITimestampProvider					timestampProvider;
	
	
	// 	Constructor
	// -------------------------------------------------------------------------
	public AbstractCslSymmetricCryptoSessionFactory(
		final CslCryptoSystemID cryptoSystemId,
		final ICslSymmetricCryptoCodecFactory symmetricCryptoCodecFactory,
		final ITimestampProvider timestampProvider )
		throws IllegalArgumentException
	{
		ArgUtils.assertNotNull( cryptoSystemId );
		ArgUtils.assertNotNull( symmetricCryptoCodecFactory );
		ArgUtils.assertNotNull( timestampProvider );
		
		this.cryptoSystemId = cryptoSystemId;
		this.symmetricCryptoCodecFactory = symmetricCryptoCodecFactory;
		this.timestampProvider = timestampProvider;
		return;
	}
	
	// 	Getters/Setters
	// -------------------------------------------------------------------------
	@Override
	public CslCryptoSystemID getCryptoSystemId()
	{
		return this.cryptoSystemId;
	}
	
	
	
	// 	Operational Methods
	// -------------------------------------------------------------------------
	@Override
	public ICslCryptoSessionRequestCodec createSessionRequestCodec()
	{
		// Delegates directly; this class keeps no codec of its own.
		return this.symmetricCryptoCodecFactory.createCryptoSessionRequestCodec();
	}
	
	@Override
	public ICslCryptoSession createSession(
		final ICslCryptoSessionHandshakeResult shsResult )
		throws IllegalArgumentException,
			CslCryptoInitException,
			CslCryptoKeyNotAvailableException
	{
		ArgUtils.assertNotNull( shsResult );
		
		// This is checked before anything else is read from the result, so an invalidated result
		// fails even when its crypto system ID matches.
		if( !shsResult.isValid() )
		{
			throw new IllegalArgumentException(
				"invalidated handshake result" );
		}
		
		// 	the crypto system ID of the handshake result must match
		final ICslCryptoSessionInfo sessionInfo = shsResult.getSessionInfo();
		// A result whose session info names another crypto system ID is refused here, with the
		// info in the message.
		if( !(this.getCryptoSystemId().equals( sessionInfo.getCryptoSystemId() )) )
		{
			throw new IllegalArgumentException(
				"invalid handshake result - " + sessionInfo );
		}
		
		final ICslCryptoKeyProvider keyProvider =
			shsResult.getSessionCryptoKeyProvider();
		
		final ICslFrameCodec frameCodec;
		try
		{
			// The key provider is handed to the codec factory as is; runtime failures there become
			// IllegalArgumentException with the original as cause, while checked exceptions pass
			// on unchanged.
			frameCodec = this.symmetricCryptoCodecFactory.createFrameCodec( keyProvider );
		}
		catch( RuntimeException e )
		{
			// 	the codec factory could not use the supplied key provider
			throw new IllegalArgumentException(
				"invalid shs result",
				e );
		}
		
		// The frame factory is built without the key provider, so only the codec depends on the
		// session keys.
		final ICslFrameFactory frameFactory =
			this.symmetricCryptoCodecFactory.createFrameFactory();
		
		// The result supplies both the session ID and the info; the factory only adds the codec
		// and frame factory.
		return new DefaultCslCryptoSession(
			shsResult.getSessionId(),
			sessionInfo,
			frameCodec,
			frameFactory );
	}
}
