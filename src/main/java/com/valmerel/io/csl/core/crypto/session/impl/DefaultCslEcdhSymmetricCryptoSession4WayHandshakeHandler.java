/*
 * Runs both sides of a four-step session handshake whose symmetric cipher is derived from an ECDH
 * exchange, while the abstract base class sequences the steps. The client sends its public key and
 * a random nonce. The server checks the size, draws its own nonce, derives the cipher and answers
 * with encrypted step 1 data, its public key and its nonce. The client splits that, derives the
 * same cipher, and steps 2 and 3 travel encrypted under it. The key, nonce and auth support fields
 * hold per-handshake state; every encrypt or decrypt call needs the auth support built first, and
 * reset clears them all.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.cipher.codec.ICipherCodec;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslSymmetricCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.keystore.impl.DefaultCslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.ICslEcdhCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.crypto.session.ICslSymmetricCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public class DefaultCslEcdhSymmetricCryptoSession4WayHandshakeHandler
extends AbstractCslCryptoSession4WayHandshakeHandler
implements ICslCryptoSessionHandshakeHandler
{
	//
	//	BLOCKS_PER_SKEY	....	(sessionKey)	[Sw,Sr]
	//
	protected static final int BLOCKS_PER_SKEY		= 2;
	
	//
	// set on tx
	//
	private ICslSymmetricCryptoSessionAuthSupport symmetricCryptoSessionAuthSupport	= null;
	/**
	 * Nonce this side created; on the client it must survive from the request until step 1
	 * arrives, because the key derivation there needs it.
	 */
	private UBytes localRandomData		= null;
	/**
	 * Public key bytes sent to the peer, also recorded in the session info.
	 */
	private UBytes localPublicKeyData	= null;
	/**
	 * Peer's public key as split off the received data; doInitSymmetricAuthSupport reads it, so it
	 * must be set before that call.
	 */
	private UBytes remotePublicKeyData	= null;
	
	/**
	 * Supplies public key data, nonce and key sizes, the random generator, the system id and the
	 * handshake key derivation.
	 */
	protected final ICslEcdhCryptoSessionAuthSupport ecdhCryptoSessionAuthSupport;
	/**
	 * Gives the symmetric key size and builds the handshake cipher from the derived key provider.
	 */
	protected final ICslSymmetricCryptoCodecFactory symmetricCryptoCodecFactory;
	
	public DefaultCslEcdhSymmetricCryptoSession4WayHandshakeHandler(
		final ICslEcdhCryptoSessionAuthSupport anEcdhCryptoSessionAuthSupport ,
		final ICslSymmetricCryptoCodecFactory aSymmetricCryptoCodecFactory ,
		final ITimestampProvider aTimestampProvider
		)
	throws IllegalArgumentException
	{
		
		// Key block size is half the codec key size by integer division, e.g. 32 gives 16 and 33
		// also gives 16; the factory is null-checked inline because it is used before the
		// constructor body runs.
		super(
				ArgUtils.checkNotNull( aSymmetricCryptoCodecFactory ).getKeySize() / BLOCKS_PER_SKEY ,
				aTimestampProvider );
		
		ArgUtils.assertNotNull( anEcdhCryptoSessionAuthSupport );
		
		ecdhCryptoSessionAuthSupport = anEcdhCryptoSessionAuthSupport;
		symmetricCryptoCodecFactory = aSymmetricCryptoCodecFactory;
	}
	
	@Override
	protected ICslCryptoSessionInfo initSessionInfo()
	throws IllegalStateException
	{
		
		final long now = getHandshakeTimestamp();
		// Both public keys go into the session info; they stay null if the handshake never reached
		// the steps that set them.
		return new DefaultCslCryptoSessionInfo(
				getCryptoSystemId() ,
				now ,
				localPublicKeyData ,
				remotePublicKeyData );
	}
	
	@Override
	protected void initSessionKeyProvider( final ICslCryptoKeyProvider aKeyProvider )
	throws IllegalArgumentException, IllegalStateException, CslCryptoSessionInitException
	{
		
		try
		{
			// Passes the key blocks gathered by the base class to the auth support built during
			// the handshake; if none was built, the NullPointerException is caught below as a
			// RuntimeException and reported as an internal error.
			symmetricCryptoSessionAuthSupport.initSessionKeyProvider(
					keyBlocks ,
					aKeyProvider );
		}
		catch ( CslCryptoException e )
		{
			throw new CslCryptoSessionInitException( e );
		}
		catch ( RuntimeException e )
		{
			throw new CslCryptoSessionInitException(
					"internal error" ,
					e );
		}
	}
	
	@Override
	public CslCryptoSystemID getCryptoSystemId()
	{
		return ecdhCryptoSessionAuthSupport.getSystemId();
	}
	
	@Override
	public void reset()
	{
		//
		// reset all fields set by tx before super reset
		//
		symmetricCryptoSessionAuthSupport = null;
		// Cleared so a reused handler starts its next handshake without the previous keys, nonces
		// or cipher.
		localRandomData		= null;
		localPublicKeyData	= null;
		remotePublicKeyData	= null;
		super.reset();
	}
	
	@Override
	protected ICslDataGenerator getRandomDataGenerator()
	{
		return ecdhCryptoSessionAuthSupport.getRandomDataGenerator() ;
	}
	
	@Override
	protected UBytes doCreateAddClientSessionRequestData()
			throws IllegalStateException,
			CslCryptoSessionInitException
	{
		//
		// get local public key data
		//
		localPublicKeyData = ecdhCryptoSessionAuthSupport.getLocalPublicKeyData();
		
		//
		// create local random data
		//
		final int randomDataSize = ecdhCryptoSessionAuthSupport.getRandomDataSize();
		// Client nonce has the size the server checks for, and is kept for the key derivation when
		// step 1 arrives.
		localRandomData = getRandomDataGenerator().createDataBlock( randomDataSize );
		
		// The request is the public key followed by the nonce, the order in which the server reads
		// them back.
		stepDataEncoder.reset();
		stepDataEncoder.addByteArr( localPublicKeyData );
		stepDataEncoder.addByteArr( localRandomData );
		
		return stepDataEncoder.getUBytesArr();
	}
	
	@Override
	protected UBytes doProcessHandshakeRequest( final UBytes aHandshakeRequestBytes )
	throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		//
		// data we expect to receive of the client
		//
		final int publicKeyDataSize = ecdhCryptoSessionAuthSupport.getPublicKeyDataSize();
		final int randomDataSize = ecdhCryptoSessionAuthSupport.getRandomDataSize();
		
		// Length must equal exactly public key size plus nonce size, e.g. 56 + 16 = 72; null,
		// shorter or longer data fails as an auth error before anything is read.
		if ( ( aHandshakeRequestBytes == null )
		|| ( aHandshakeRequestBytes.length() != ( publicKeyDataSize + randomDataSize ) ) )
		{
			throw new CslCryptoSessionInitAuthException( "incomplete request" );
		}
		
		//
		// split ecdh client data into public key and random nonce
		//
		final IByteArrDecoder hsRequestDecoder = new DefaultByteArrDecoder( aHandshakeRequestBytes );
		// Must be stored before doInitSymmetricAuthSupport, which derives the key from it.
		remotePublicKeyData = hsRequestDecoder.readUBytes( publicKeyDataSize );
		// Below, the client's nonce is passed first and this side's second, the same order the
		// client uses, so both ends derive the same key.
		final UBytes remoteRandomData = hsRequestDecoder.readUBytes( randomDataSize );
		
		//
		// get local public key data
		//
		localPublicKeyData = ecdhCryptoSessionAuthSupport.getLocalPublicKeyData();
		
		//
		// create local random data
		//
		localRandomData = getRandomDataGenerator().createDataBlock( randomDataSize );
		
		//
		// init symmetric sas
		//
		doInitSymmetricAuthSupport( remoteRandomData , localRandomData );
		
		//
		// generate encrypted shs step1 data
		//
		final UBytes encryptedStep1Data = doEncryptSymmetricShsStepData( createStep1Data() );
		
		//
		// encrypted shs step1 data + asymmetric public key + random nonce
		//
		final int responseSize = encryptedStep1Data.length() + publicKeyDataSize + randomDataSize;
		// The response is encrypted step 1 data, then this side's public key, then its nonce,
		// sized exactly; the client splits it in that order by fixed lengths.
		final IByteArrEncoder hsResponseEncoder = new DefaultByteArrEncoder( responseSize );
		hsResponseEncoder.addByteArr( encryptedStep1Data );
		hsResponseEncoder.addByteArr( localPublicKeyData );
		hsResponseEncoder.addByteArr( localRandomData );
		
		return hsResponseEncoder.getUBytesArr();
	}
	
	@Override
	protected UBytes doProcessHandshakeStep1( final UBytes aStepData1 )
	throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		//
		// data we expect to receive of the server
		//
		final int publicKeyDataSize = ecdhCryptoSessionAuthSupport.getPublicKeyDataSize();
		final int randomDataSize = ecdhCryptoSessionAuthSupport.getRandomDataSize();
		// Encrypted step 1 data must be exactly two key blocks long, e.g. 16 * 2 = 32.
		final int encryptedShsStepDataSize = keyBlockSize*BLOCKS_PER_SKEY;
		
		// Any other total length, or null, is an auth error before decoding, e.g. 32 + 56 + 16 =
		// 104 is the only accepted size in that example.
		if ( ( aStepData1 == null )
				|| ( aStepData1.length() != ( encryptedShsStepDataSize + publicKeyDataSize + randomDataSize ) ) )
		{
			throw new CslCryptoSessionInitAuthException( "incomplete shs data" );
		}
		
		//
		// split ecdh server data into encrypted shsdata, public key data and random nonce
		//
		final IByteArrDecoder hsResponseDecoder = new DefaultByteArrDecoder( aStepData1 );
		final UBytes encryptedStep1Data = hsResponseDecoder.readUBytes( encryptedShsStepDataSize );
		remotePublicKeyData = hsResponseDecoder.readUBytes( publicKeyDataSize );
		// localRandomData must still hold the nonce from doCreateAddClientSessionRequestData, as
		// it is passed below as the client nonce.
		final UBytes remoteRandomData = hsResponseDecoder.readUBytes( randomDataSize );
		
		//
		// derive symmetric encryption codec based on local and received random data
		//
		doInitSymmetricAuthSupport( localRandomData , remoteRandomData );
		
		// Step 1 data is decrypted with the cipher just derived; codec failures become auth
		// exceptions through the helper.
		processStep1Data( doDecryptSymmetricShsStepData( encryptedStep1Data ) );
		
		final UBytes step2Data = createStep2Data();
		
		// Encrypted step 2 data is the client's reply to the server.
		return doEncryptSymmetricShsStepData( step2Data );
	}
	
	/**
	 * Derives a new handshake key provider from the peer's public key and both nonces, builds the
	 * handshake cipher from it and replaces the symmetric auth support; requires
	 * remotePublicKeyData to be set, and turns runtime and crypto failures alike into auth
	 * exceptions.
	 */
	private void doInitSymmetricAuthSupport(
			final UBytes aClientRandomData ,
			final UBytes aServerRandomData )
	throws CslCryptoSessionInitAuthException
	{
		
		try
		{
			// A new provider per call, so no key from an earlier derivation is reused.
			final DefaultCslCryptoKeyProvider keyProvider = new DefaultCslCryptoKeyProvider();
			ecdhCryptoSessionAuthSupport.initShsSymmetricKeyProvider(
					keyProvider ,
					remotePublicKeyData , aClientRandomData , aServerRandomData );
			
			final ICslDataGenerator randomDataGenerator = ecdhCryptoSessionAuthSupport.getRandomDataGenerator();
			final int keySize = symmetricCryptoCodecFactory.getKeySize() ;
			final ICipherCodec shsCodec = symmetricCryptoCodecFactory.createSessionHandshakeCipherCodec( keyProvider );
			// This auth support holds the handshake cipher that every later encrypt and decrypt
			// call uses.
			symmetricCryptoSessionAuthSupport = new DefaultCslSymmetricCryptoSessionAuthSupport(
					getCryptoSystemId() ,
					keySize ,
					randomDataGenerator ,
					shsCodec ,
					keyProvider );
		}
		catch ( RuntimeException e )
		{
			throw new CslCryptoSessionInitAuthException( "internal error" , e );
		}
		catch ( CslCryptoException e )
		{
			throw new CslCryptoSessionInitAuthException( "internal error" , e );
		}
	}
	
	@Override
	protected UBytes doProcessHandshakeStep2( final UBytes aStepData2 )
	throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		// Null is rejected here by the argument check, whereas in step 3 the decrypt helper
		// reports null as an auth error.
		ArgUtils.assertNotNull( aStepData2 );
		
		processStep2Data( doDecryptSymmetricShsStepData( aStepData2 ) );
		
		// The server decrypts and processes step 2, then answers with encrypted step 3 data.
		return doEncryptSymmetricShsStepData( createStep3Data() );
	}
	
	@Override
	protected void doProcessHandshakeStep3( final UBytes aStepData3 )
	throws IllegalArgumentException, CslCryptoSessionInitAuthException
	{
		// The last step sends nothing back; a decryption failure surfaces as an auth exception.
		processStep3Data( doDecryptSymmetricShsStepData( aStepData3 ) );
	}
	
	/**
	 * Null data is an auth failure, while a missing auth support is an IllegalStateException,
	 * since it means a step ran before the key derivation; codec errors carry the current
	 * stepIndex.
	 */
	private UBytes doDecryptSymmetricShsStepData( final UBytes anEncryptedShsStepData )
	throws IllegalStateException, CslCryptoSessionInitAuthException
	{
		
		if ( anEncryptedShsStepData == null )
		{
			throw new CslCryptoSessionInitAuthException( "got null shs data" );
		}
		
		// Read into a local so the null check and the call use the same instance.
		final ICslSymmetricCryptoSessionAuthSupport sas = symmetricCryptoSessionAuthSupport;
		if ( sas == null )
		{
			throw new IllegalStateException( "sas not initialised yet" );
		}
		
		final UBytes plainShsDataBytes ;
		try
		{
			plainShsDataBytes = sas.decryptShsData( anEncryptedShsStepData );
		}
		catch ( CodecException e )
		{
			throw new CslCryptoSessionInitAuthException( "failed to decode - step: " + stepIndex , e );
		}
		
		return plainShsDataBytes;
	}
	
	/**
	 * Encryption counterpart with the same null and ordering checks.
	 */
	private UBytes doEncryptSymmetricShsStepData( final UBytes aPlainShsStepData )
	throws IllegalStateException, CslCryptoSessionInitAuthException
	{
		if ( aPlainShsStepData == null )
		{
			throw new CslCryptoSessionInitAuthException( "got null shs data" );
		}
		
		final ICslSymmetricCryptoSessionAuthSupport sas = symmetricCryptoSessionAuthSupport;
		if ( sas == null )
		{
			throw new IllegalStateException( "sas not initialised yet" );
		}
		
		final UBytes encryptedShsDataBytes ;
		try
		{
			encryptedShsDataBytes = sas.encryptShsData( aPlainShsStepData );
		}
		catch ( CodecException e )
		{
			throw new CslCryptoSessionInitAuthException( "failed to decode - step: " + stepIndex , e );
		}
		
		return encryptedShsDataBytes;
	}
}
