package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionHandshakeStep;
import com.valmerel.io.csl.core.crypto.CslCryptoSessionRequest;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.keystore.impl.DefaultCslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeHandler;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitAuthException;
import com.valmerel.io.csl.core.crypto.session.exception.CslCryptoSessionInitException;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drives a four-step handshake through one step counter shared by all methods. The client gets a
 * request from initClientMode, and the server turns that request into step 1 through
 * initServerMode. After that, each side hands the peer's last step to processHandshakeData, which
 * checks the session ID and step index, calls the subclass hook for the current step and returns
 * the next step; step 3 gets no reply. Both sides end at stepIndex 4, which createHandshakeResult
 * requires before the subclass supplies session info and keys. The step data helpers send and
 * check up to three random key blocks, two per step.
 */
public abstract class AbstractCslCryptoSession4WayHandshakeHandler
	implements ICslCryptoSessionHandshakeHandler
{
	// 	Constants
	// -------------------------------------------------------------------------
	public final static int				HANDSHAKE_STEPS = 4;
	/**
	 * Three blocks are kept: K0 and K1 from step 1 and K2 from step 2. Each step's data carries
	 * two of them, so its size is twice keyBlockSize.
	 */
	public final static int				KEY_BLOCKS = 3;
	public final static int				KEY_BLOCKS_PER_STEP = 2;
	
	// static Logger data
	protected final static String		LOGGER_NAME =
		ICslCryptoSessionHandshakeHandler.class.getName();
	private final static Logger			LOGGER =
		LoggerFactory.getLogger( AbstractCslCryptoSession4WayHandshakeHandler.LOGGER_NAME );
	
	
	
	// 	Class data
	// -------------------------------------------------------------------------
	protected final UBytes[]			keyBlocks;
	protected final int					keyBlockSize;
	protected final int					stepDataSize;
	
	protected final IByteArrDecoder		stepDataDecoder;
	protected final IByteArrEncoder		stepDataEncoder;
	
	/**
	 * Null until initServerMode on the server, or the first processHandshakeData on the client,
	 * sets it; a non-null value blocks both init methods until reset.
	 */
	protected CslSessionID				sessionId;
	/**
	 * This is -1 before any init; otherwise it is the index of the next step this side expects to
	 * receive, and 4 once the handshake is done.
	 */
	protected int						stepIndex;
	
	protected final ITimestampProvider	timestampProvider;
	/**
	 * Milliseconds from the timestamp provider, refreshed at init and after each successfully
	 * processed step; null before the first init and after reset.
	 */
	protected Long						handshakeTs;

	
	// 	Constructor
	// -------------------------------------------------------------------------
	public AbstractCslCryptoSession4WayHandshakeHandler(
		final int keyBlockSize,
		final ITimestampProvider timestampProvider )
		throws IllegalArgumentException
	{
		ArgUtils.assertUIntNotZero( keyBlockSize );
		ArgUtils.assertNotNull( timestampProvider );
		
		// All three slots stay null until the step helpers fill them, and the null checks in the
		// later helpers depend on this.
		this.keyBlocks = new UBytes[ AbstractCslCryptoSession4WayHandshakeHandler.KEY_BLOCKS ];
		
		this.stepDataDecoder = new DefaultByteArrDecoder( UBytes.EMPTY );
		this.sessionId = null;
		this.stepIndex = -1;
		this.handshakeTs = null;
		
		this.keyBlockSize = keyBlockSize;
		// Example: a keyBlockSize of 16 gives 32 bytes of step data, the only length the
		// processStepN helpers accept.
		this.stepDataSize = (
			this.keyBlockSize *
			AbstractCslCryptoSession4WayHandshakeHandler.KEY_BLOCKS_PER_STEP );
		
		this.timestampProvider = timestampProvider;
		
		// Sized for exactly one step's two blocks; it is reset and reused for every step.
		this.stepDataEncoder =
			new DefaultByteArrEncoder( this.stepDataSize );
		
				
		return;
	}
		
	// 	Getters/Setters
	// -------------------------------------------------------------------------
	@Override
	public ICslCryptoSessionHandshakeResult createHandshakeResult()
		throws IllegalStateException,
			CslCryptoSessionInitException
	{
		if( !this.isComplete() )
		{
			throw new IllegalStateException(
				"incomplete handshake" );
		}
		
		final ICslCryptoSessionInfo sessionInfo = this.initSessionInfo();
		
		// A new provider is made for each call and filled by the subclass, so each result gets its
		// own key map.
		final DefaultCslCryptoKeyProvider sessionKeyProvider =
			new DefaultCslCryptoKeyProvider();
		
		this.initSessionKeyProvider( sessionKeyProvider );
		
		return new DefaultCslCryptoSessionHandshakeResult(
			this.sessionId,
			sessionInfo,
			sessionKeyProvider );
	}
	
	@Override
	public CslSessionID getSessionId()
		throws IllegalStateException
	{
		final CslSessionID sessionId = this.sessionId;
		
		if( sessionId == null )
		{
			throw new IllegalStateException(
				"not initialized" );
		}
		
		return( sessionId );
	}
	
	@Override
	public long getHandshakeTimestamp()
		throws IllegalStateException
	{
		final Long handshakeTs = this.handshakeTs;
		
		if( handshakeTs == null )
		{
			throw new IllegalStateException(
				"not initialized" );
		}
		
		return( handshakeTs.longValue() );
	}
	
	
	// 	Internal methods
	// -------------------------------------------------------------------------
	protected ITimestampProvider getTimestampProvider()
	{
		return this.timestampProvider;
	}
	
	protected void updateHandshakeTimestamp()
	{
		this.handshakeTs = this.timestampProvider.getMs();
		return;
	}
		
	
	// 	Operational Methods
	// -------------------------------------------------------------------------
	@Override
	public boolean isComplete()
	{
		// Only a side whose step index has reached 4 counts as complete; a client before its first
		// reply has no session ID and is never complete.
		return(
			( this.sessionId != null ) &&
			( this.stepIndex >= AbstractCslCryptoSession4WayHandshakeHandler.HANDSHAKE_STEPS ) );
	}
	
	@Override
	public void reset()
	{
		// Returns to the state the constructor sets up, so either init method can be called again;
		// the key block array itself is kept and only emptied.
		this.handshakeTs = null;
		this.sessionId = null;
		this.stepIndex = -1;
		
		for( int i = 0; i < this.keyBlocks.length; ++i )
		{
			this.keyBlocks[ i ] = null;
		}
		
		return;
	}
	
	@Override
	public CslCryptoSessionRequest initClientMode()
		throws IllegalArgumentException,
			IllegalStateException,
			CslCryptoSessionInitException
	{
		// 	1: outbound (request)
		
		// 	send exactly one request -
		// 	if it fails, start a new session
		if( this.sessionId != null )
		{
			throw new IllegalStateException(
				"pending handshake: " + this.sessionId );
		}
		
		this.sessionId = null;	// session / handshake ID is set on reply
		this.stepIndex = 1;		// the client continues with step 1
		this.updateHandshakeTimestamp();

		final Logger logger = AbstractCslCryptoSession4WayHandshakeHandler.LOGGER;
		
		logger.trace( "client mode initialized.." );
		// A null from the subclass means no extra data, and the request then carries only the
		// crypto system ID.
		final UBytes addReqData = this.doCreateAddClientSessionRequestData();
		
		final CslCryptoSessionRequest req;
		if( addReqData == null )
		{
			req = new CslCryptoSessionRequest(
				this.getCryptoSystemId() );
		}
		else
		{
			req = new CslCryptoSessionRequest(
				this.getCryptoSystemId(),
				addReqData );
		}
		
		logger.trace( "sr: {}", req );
		return( req );
	}
	
	@Override
	public CslCryptoSessionHandshakeStep initServerMode(
		final CslSessionID sessionId,
		final CslCryptoSessionRequest req )
		throws IllegalArgumentException,
			CslCryptoSessionInitException
	{
		ArgUtils.assertNotNull( sessionId );
		ArgUtils.assertNotNull( req );
		
		// 	1: inbound (request)
		if( this.sessionId != null )
		{
			throw new IllegalStateException(
				"pending handshake: " + this.sessionId );
		}
		
		// A request for another crypto system is refused before any state changes.
		if( !this.getCryptoSystemId().equals( req.getCryptoSystemID() ) )
		{
			throw new IllegalArgumentException(
				"request CS-ID mismatch: " + req );
		}
		
		// This is set before the hook runs, so if the hook throws, the session ID stays set and
		// reset() is needed before another init.
		this.sessionId = sessionId;
		this.stepIndex = 0;		// step 0 is the request
		
		try
		{
			// With stepIndex 0 this runs doProcessHandshakeRequest; the returned step carries
			// index 1, and stepIndex moves on to 2, the step the client will send next.
			final CslCryptoSessionHandshakeStep shsRes =
				this.doProcessHandshakeData(
					req.getAddRequestData() );
			
			this.updateHandshakeTimestamp();
			
			AbstractCslCryptoSession4WayHandshakeHandler.LOGGER.trace(
				"server mode initialized: {}",
				sessionId );
			
			return shsRes;
		}
		catch( CslCryptoSessionInitAuthException e )
		{
			// the request step is not expected to fail authentication
			throw new IllegalStateException(
				"internal error",
				e );
		}
	}
	
	@Override
	public CslCryptoSessionHandshakeStep processHandshakeData(
		final CslCryptoSessionHandshakeStep shs )
		throws IllegalArgumentException,
			IllegalStateException,
			CslCryptoSessionInitAuthException
	{
		ArgUtils.assertNotNull( shs );
		
		// On the client, the first inbound step adopts the peer's session ID; only stepIndex 1, as
		// set by initClientMode, is accepted here, so a client that never sent a request fails.
		if( this.sessionId == null )
		{
			// check if this is the first inbound handshake step
			if( this.stepIndex != 1 )
			{
				throw new IllegalStateException(
					"not initialized yet" );
			}
			
			// store the session ID
			this.sessionId = shs.getSessionId();
		}
		else
		{
			// Mismatches here throw IllegalArgumentException directly, because these checks sit
			// outside the try block that turns runtime failures into authentication errors.
			if( !(this.sessionId.equals( shs.getSessionId() )) )
			{
				throw new IllegalArgumentException(
					"invalid session ID - exp: " + this.sessionId +
					"; got: " + shs.getSessionId() );
			}

			if( this.stepIndex != shs.getStepIndex() )
			{
				throw new IllegalArgumentException(
					"invalid step - exp: " + this.stepIndex +
					"; got: " + shs.getStepIndex() );
			}
		}
		
		final Logger logger = AbstractCslCryptoSession4WayHandshakeHandler.LOGGER;
		logger.trace( "processing shs: {}", shs );
		
		final CslCryptoSessionHandshakeStep res;
		try
		{
			// Example on the server at stepIndex 2: step 2 is processed, step 3 is returned and
			// stepIndex becomes 4. On the client at stepIndex 3, step 3 is processed, null is
			// returned and stepIndex becomes 4.
			res =
				this.doProcessHandshakeData(
					shs.getData() );
			
			// null response data is ok only for the last step
			if(
				( res == null ) &&
				( this.stepIndex < AbstractCslCryptoSession4WayHandshakeHandler.HANDSHAKE_STEPS ) )
			{
				// This exception is itself caught below and rethrown as an authentication error.
				throw new IllegalStateException(
					"failed to create step data: " + this.stepIndex );
			}
		}
		catch( RuntimeException e )
		{
			// 	catch *all* runtime exceptions and use them as authentication
			// 	errors, since regarding the handshake process, they are
			// 	unexpected
			throw new CslCryptoSessionInitAuthException(
				"internal processing error",
				e );
		}
		
		// Reached only on success, so a failed step leaves the previous timestamp in place.
		this.updateHandshakeTimestamp();
		
		logger.trace( "returning shs: {}", res );
		return( res );
	}
	
	/**
	 * Runs the hook for the current step, then advances stepIndex by one for the step just
	 * received and, when there is a reply, by one more for the step sent. Example from stepIndex
	 * 1: the step 1 hook runs, the reply gets index 2, and stepIndex ends at 3.
	 */
	protected CslCryptoSessionHandshakeStep doProcessHandshakeData(
		final UBytes bs )
		throws IllegalArgumentException,
			CslCryptoSessionInitAuthException
	{
		UBytes resBs;
		
		switch( this.stepIndex )
		{
			case 0:
				resBs = this.doProcessHandshakeRequest( bs );
				break;
			
			case 1:
				resBs = this.doProcessHandshakeStep1( bs );
				break;
			
			case 2:
				resBs = this.doProcessHandshakeStep2( bs );
				break;
			
			case 3:
				this.doProcessHandshakeStep3( bs );
				resBs = null;
				break;
			
			default:
				throw new IllegalStateException(
					"invalid step index: " + this.stepIndex );
		}
		
		final int stepIndex = ++this.stepIndex;
		
		if( resBs == null )
		{
			// step 3 (if any) returns no data
			// - so keep the current step index
			return( null );
		}
		else
		{
			// return the assembled handshake step
			// where its index is the current step index
			// --> then increase the current step index
			final CslCryptoSessionHandshakeStep resShs = this.assembleStep(
				stepIndex,
				resBs );
			
			++this.stepIndex;
			return( resShs );
		}
	}
	
	protected CslCryptoSessionHandshakeStep assembleStep(
		final int stepIndex,
		final UBytes data )
		throws IllegalArgumentException
	{
		// The index is taken from the field, which at the call in doProcessHandshakeData equals
		// the stepIndex argument.
		return new CslCryptoSessionHandshakeStep(
			this.sessionId,
			this.stepIndex,
			data );
	}
	
	
	/**
	 * Draws K0 and K1 fresh from the subclass generator and returns them as K0 followed by K1, the
	 * layout processStep1Data reads back.
	 */
	protected UBytes createStep1Data()
	{
		final ICslDataGenerator g = this.getRandomDataGenerator();
		
		this.keyBlocks[ 0 ] = g.createDataBlock( this.keyBlockSize );
		this.keyBlocks[ 1 ] = g.createDataBlock( this.keyBlockSize );
		
		final Logger logger = AbstractCslCryptoSession4WayHandshakeHandler.LOGGER;
		
		if( logger.isTraceEnabled() )
		{
			// log only the block sizes - the blocks are key material
			logger.trace( "K0: {} bytes", this.keyBlocks[ 0 ].length() );
			logger.trace( "K1: {} bytes", this.keyBlocks[ 1 ].length() );
		}
		
		return assembleStepData(
			this.keyBlocks[ 0 ],
			this.keyBlocks[ 1 ] );
	}
	
	protected void processStep1Data(
		final UBytes data )
		throws IllegalArgumentException
	{
		ArgUtils.assertNotNull( data );
		
		// The length must be exactly two blocks, so that splitStepData can read both without
		// running out of data.
		if( this.stepDataSize != data.length() )
		{
			throw new IllegalArgumentException(
				"invalid data length - exp: " + this.stepDataSize +
				"; got: " + data.length() );
		}
		
		final UBytes[] blocks =
			splitStepData( data );
		
		this.keyBlocks[ 0 ] = blocks[ 0 ];
		this.keyBlocks[ 1 ] = blocks[ 1 ];
		
		final Logger logger = AbstractCslCryptoSession4WayHandshakeHandler.LOGGER;
				
		if( logger.isTraceEnabled() )
		{
			logger.trace( "K0: {} bytes", this.keyBlocks[ 0 ].length() );
			logger.trace( "K1: {} bytes", this.keyBlocks[ 1 ].length() );
		}
		
		return;
	}
	
	
	protected UBytes createStep2Data()
		throws IllegalStateException
	{
		// K0 must already be present from step 1, whether it was generated or received.
		if( this.keyBlocks[ 0 ] == null )
		{
			throw new IllegalStateException(
				"internal step error" );
		}
		
		final ICslDataGenerator g = this.getRandomDataGenerator();
		
		this.keyBlocks[ 2 ] = g.createDataBlock( this.keyBlockSize );
		
		final Logger logger = AbstractCslCryptoSession4WayHandshakeHandler.LOGGER;
		
		if( logger.isTraceEnabled() )
		{
			logger.trace( "K2: {} bytes", this.keyBlocks[ 2 ].length() );
		}
		
		// The reply is the new K2 followed by K0 echoed back, which processStep2Data checks.
		return assembleStepData(
			this.keyBlocks[ 2 ],
			this.keyBlocks[ 0 ] );
	}
	
	protected void processStep2Data(
		final UBytes data )
		throws IllegalArgumentException,
			IllegalStateException,
			CslCryptoSessionInitAuthException
	{
		ArgUtils.assertNotNull( data );
		
		if( this.keyBlocks[ 0 ] == null )
		{
			throw new IllegalStateException(
				"internal step error" );
		}
		
		if( this.stepDataSize != data.length() )
		{
			throw new IllegalArgumentException(
				"invalid data length - exp: " + this.stepDataSize +
				"; got: " + data.length() );
		}
		
		final UBytes[] blocks =
			splitStepData( data );
		
		// The second block must equal the stored K0; any other value is treated as a failed
		// authentication, not as bad input.
		if( !(this.keyBlocks[ 0 ].equals( blocks[ 1 ] )) )
		{
			throw new CslCryptoSessionInitAuthException(
				"block 0 mismatch" );
		}
		
		this.keyBlocks[ 2 ] = blocks[ 0 ];
		
		final Logger logger = AbstractCslCryptoSession4WayHandshakeHandler.LOGGER;
		
		if( logger.isTraceEnabled() )
		{
			logger.trace( "K2: {} bytes", this.keyBlocks[ 2 ].length() );
		}
		
		return;
	}
	
	
	protected UBytes createStep3Data()
	{
		if(
			( this.keyBlocks[ 0 ] == null ) ||
			( this.keyBlocks[ 2 ] == null ) )
		{
			throw new IllegalStateException(
				"internal step error" );
		}
		
		// Returns K0 followed by K2, the order processStep3Data checks.
		return assembleStepData(
			this.keyBlocks[ 0 ],
			this.keyBlocks[ 2 ] );
	}
	
	protected void processStep3Data(
		final UBytes data )
		throws IllegalArgumentException,
			IllegalStateException,
			CslCryptoSessionInitAuthException
	{
		ArgUtils.assertNotNull( data );
		
		if(
			( this.keyBlocks[ 0 ] == null ) ||
			( this.keyBlocks[ 2 ] == null ) )
		{
			throw new IllegalStateException(
				"internal step error" );
		}
	
		if( this.stepDataSize != data.length() )
		{
			throw new IllegalArgumentException(
				"invalid data length - exp: " + this.stepDataSize +
				"; got: " + data.length() );
		}
		
		final UBytes[] blocks =
			splitStepData( data );
		
		// Both blocks are compared with the stored ones in order, so data with a wrong K0 fails
		// before K2 is looked at.
		if( !(this.keyBlocks[ 0 ].equals( blocks[ 0 ] )) )
		{
			throw new CslCryptoSessionInitAuthException(
				"block 0 mismatch" );
		}
		
		if( !(this.keyBlocks[ 2 ].equals( blocks[ 1 ] )) )
		{
			throw new CslCryptoSessionInitAuthException(
				"block 2 mismatch" );
		}
		
		return;
	}
	
	
	private UBytes assembleStepData(
		final UBytes b0,
		final UBytes b1 )
	{
		this.stepDataEncoder.reset();
		this.stepDataEncoder.addByteArr( b0 );
		this.stepDataEncoder.addByteArr( b1 );
				
		return this.stepDataEncoder.getUBytesArr();
	}
	
	private UBytes[] splitStepData( final UBytes data )
	{
		// read the data blocks from the handshake data
		this.stepDataDecoder.reset( data );
		
		// Reads the first keyBlockSize bytes as block 0 and the next keyBlockSize bytes as block
		// 1; with 32 bytes of data and 16-byte blocks, that is bytes 0 to 15 and 16 to 31.
		final UBytes b0 = this.stepDataDecoder.readUBytes( this.keyBlockSize );
		final UBytes b1 = this.stepDataDecoder.readUBytes( this.keyBlockSize );
		
		this.stepDataDecoder.reset( UBytes.EMPTY );
		
		return new UBytes[]{
			b0,
			b1 };
	}
	
	
	/**
	 * Called by createHandshakeResult only after the handshake is complete.
	 */
	protected abstract ICslCryptoSessionInfo initSessionInfo()
		throws IllegalStateException;
	
	/**
	 * Puts the session keys into the new, empty provider that createHandshakeResult then returns
	 * inside the result.
	 */
	protected abstract void initSessionKeyProvider( final ICslCryptoKeyProvider cslKeyProvider )
		throws IllegalArgumentException,
			IllegalStateException,
			CslCryptoSessionInitException;
	
	
	/**
	 * Source of each fresh key block in createStep1Data and createStep2Data.
	 */
	protected abstract ICslDataGenerator getRandomDataGenerator();
	
	
	/**
	 * Extra data for the client request; null means none.
	 */
	protected abstract UBytes doCreateAddClientSessionRequestData()
		throws IllegalStateException,
			CslCryptoSessionInitException;
	
	
	/**
	 * These hooks run from doProcessHandshakeData for step indices 0, 1 and 2; each returns the
	 * data for the next step, and a null return from step 1 or 2 makes processHandshakeData fail.
	 */
	protected abstract UBytes doProcessHandshakeRequest( final UBytes bs )
		throws IllegalArgumentException,
			CslCryptoSessionInitAuthException;
	
	protected abstract UBytes doProcessHandshakeStep1( final UBytes bs )
		throws IllegalArgumentException,
			CslCryptoSessionInitAuthException;
	
	protected abstract UBytes doProcessHandshakeStep2( final UBytes bs )
		throws IllegalArgumentException,
			CslCryptoSessionInitAuthException;
	
	/**
	 * The last hook returns nothing, since step 3 gets no reply.
	 */
	protected abstract void doProcessHandshakeStep3( final UBytes bs )
		throws IllegalArgumentException,
			CslCryptoSessionInitAuthException;
}
