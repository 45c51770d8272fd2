/*
 * Runs the four-step session handshake with one fixed symmetric auth support and no key exchange.
 * The client adds no request data, and the server answers with encrypted step 1 data. Each later
 * step decrypts the peer's data, lets the base class process it and returns the next step
 * encrypted. The handler keeps no state beyond the auth support, so reset stays with the base
 * class, and the session info holds only the system id and handshake timestamp.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.ICslSymmetricCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public class DefaultCslStaticSymmetricCryptoSession4WayHandshakeHandler
extends AbstractCslCryptoSession4WayHandshakeHandler
implements ICslCryptoSessionHandshakeHandler
{
	private final ICslSymmetricCryptoSessionAuthSupport authSupport;
	
	public DefaultCslStaticSymmetricCryptoSession4WayHandshakeHandler(
		final ICslSymmetricCryptoSessionAuthSupport aSymmetricCryptoSessionAuthSupport ,
		final ITimestampProvider aTimestampProvider
		)
	throws IllegalArgumentException
	{
		
		// Key block size comes from the auth support, e.g. 16 for the raw support with key size
		// 32; it is null-checked inline because it is used before the body runs.
		super(
				ArgUtils.checkNotNull( aSymmetricCryptoSessionAuthSupport ).getKeyBlockSize() ,
				aTimestampProvider );
		
		authSupport = aSymmetricCryptoSessionAuthSupport;
	}
	
	@Override
	public CslCryptoSystemID getCryptoSystemId()
	{
		return authSupport.getSystemId();
	}
	
	@Override
	protected ICslDataGenerator getRandomDataGenerator()
	{
		return authSupport.getRandomDataGenerator();
	}
	
	@Override
	protected ICslCryptoSessionInfo initSessionInfo()
	throws IllegalStateException
	{
		
		final long now = getHandshakeTimestamp();
		return new DefaultCslCryptoSessionInfo(
				getCryptoSystemId() ,
				now );
	}
	
	@Override
	protected void initSessionKeyProvider( final ICslCryptoKeyProvider aKeyProvider )
	throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitException
	{
		
		try
		{
			// Only crypto errors are wrapped; runtime exceptions from the auth support propagate
			// unchanged.
			authSupport.initSessionKeyProvider(
					keyBlocks ,
					aKeyProvider );
		}
		catch ( CslCryptoException e )
		{
			throw new CslCryptoSessionInitException( e );
		}
	}
	
	@Override
	protected UBytes doCreateAddClientSessionRequestData()
			throws IllegalStateException,
			CslCryptoSessionInitException
	{
		// Null means the client adds nothing to its session request.
		return null;
	}
	
	@Override
	protected UBytes doProcessHandshakeRequest( final UBytes aStepData0 )
			throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		// Null or empty data is accepted; any bytes are an auth error, as this handshake carries
		// nothing before step 1.
		if ( ( aStepData0 != null ) && ( aStepData0.length() != 0 ) )
		{
			throw new CslCryptoSessionInitAuthException( "unexpected additional request data" );
		}
		
		//
		// generate encrypted shs step1 data
		//
		final UBytes step1Data = createStep1Data();
		
		// The server's first reply is only the encrypted step 1 data, with no public key or nonce.
		return doEncryptSymmetricShsStepData( step1Data );
	}
	
	@Override
	protected UBytes doProcessHandshakeStep1( final UBytes aStepData1 )
	throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		// Client side: decrypt and process step 1, then reply with encrypted step 2.
		processStep1Data( doDecryptSymmetricShsStepData( aStepData1 ) );
		
		final UBytes step2Data = createStep2Data();
		
		return doEncryptSymmetricShsStepData( step2Data );
	}
	
	@Override
	protected UBytes doProcessHandshakeStep2( final UBytes aStepData2 )
	throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		// Server side: decrypt and process step 2, then reply with encrypted step 3.
		processStep2Data( doDecryptSymmetricShsStepData( aStepData2 ) );
		
		return doEncryptSymmetricShsStepData( createStep3Data() );
	}
	
	@Override
	protected void doProcessHandshakeStep3( final UBytes aStepData3 )
	throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		// Step 3 ends the handshake and sends nothing back.
		processStep3Data( doDecryptSymmetricShsStepData( aStepData3 ) );
	}
	
	/**
	 * Null data is an auth failure, and codec errors carry the current stepIndex.
	 */
	private UBytes doDecryptSymmetricShsStepData( final UBytes anEncryptedShsStepData )
	throws CslCryptoSessionInitAuthException
	{
		
		if ( anEncryptedShsStepData == null )
		{
			throw new CslCryptoSessionInitAuthException( "got null shs data" );
		}
		
		final UBytes plainShsDataBytes ;
		try
		{
			plainShsDataBytes = authSupport.decryptShsData( anEncryptedShsStepData );
		}
		catch ( CodecException e )
		{
			throw new CslCryptoSessionInitAuthException( "failed to decode - step: " + stepIndex , e );
		}
		
		return plainShsDataBytes;
	}
	
	private UBytes doEncryptSymmetricShsStepData( final UBytes aPlainShsStepData )
	throws CslCryptoSessionInitAuthException
	{
		if ( aPlainShsStepData == null )
		{
			throw new CslCryptoSessionInitAuthException( "got null shs data" );
		}
		
		final UBytes encryptedShsDataBytes ;
		try
		{
			encryptedShsDataBytes = authSupport.encryptShsData( aPlainShsStepData );
		}
		catch ( CodecException e )
		{
			// Encode errors report stepIndex + 1, one above decode errors, numbering the step
			// whose data is being produced.
			throw new CslCryptoSessionInitAuthException(
					"failed to encode - step: " + ( stepIndex + 1 ) ,
					e );
		}
		
		return encryptedShsDataBytes;
	}
}
