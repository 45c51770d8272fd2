/*
 * Adapts a SLIP data-transfer base to a BTLE server connection whose received bytes arrive as
 * chunks on an externally filled queue. Before delegating to the base class, the public receive
 * and send check the subclass's isConnected and throw the server not-connected exception when it
 * is false; other IOExceptions are wrapped as BtleSlipIoException. The base pulls raw input
 * through doReceiveRawBytes, which serves a leftover piece from the private spill-over queue
 * before taking the next external chunk. doClearReceiveBuffer discards the contents of both
 * queues.
 */
package com.valmerel.io.btle.driver.core.server;

import com.valmerel.iclc.io.transfer.raw.slip.impl.AbstractSlipIoDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.impl.DefaultSlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.io.btle.api.IBtleSlipServerDataTransferHandler;
import com.valmerel.io.btle.api.exception.BtleSlipIoException;
import com.valmerel.io.btle.api.exception.BtleSlipServerNotConnectedException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;

//#####################################################################################################################
//# class: AbstractBtleSlipServerDataTransferHandler
//#####################################################################################################################

/**
 * This abstract class implements the
 * {@link IBtleSlipServerDataTransferHandler} interface
 * .
 *
 */
public abstract class AbstractBtleSlipServerDataTransferHandler
	extends AbstractSlipIoDataTransferHandler
	implements IBtleSlipServerDataTransferHandler
{

//=====================================================================================================================
// CONSTANTS
//=====================================================================================================================

	public static final int INPUT_CACHE_SIZE = 1024;

//=====================================================================================================================
// VARIABLES
//=====================================================================================================================

	protected final Queue<UBytes> extraCacheQueue = new ArrayDeque<>();
	/**
	 * Given by the constructor and only polled and cleared here; the producer must add chunks to
	 * this same instance.
	 */
	protected final Queue<UBytes> slipInputQueue;

//=====================================================================================================================
// CONSTRUCTOR
//=====================================================================================================================

	/**
	 *
	 * @param slipInputQueue the external SLIP-input queue.
	 * @param timeoutFactory the {@linkplain ITimeoutFactory}.
	 * @throws IllegalArgumentException if a given argument is invalid.
	 */
	public AbstractBtleSlipServerDataTransferHandler(final Queue<UBytes> slipInputQueue, final ITimeoutFactory timeoutFactory)
		throws IllegalArgumentException
	{
		// The super call has to come first, so the queue argument is validated only once the base
		// has been built.
		super(new DefaultSlipInputDataProcessor(), new DefaultSlipOutputDataProcessor(), timeoutFactory, INPUT_CACHE_SIZE);
		// A null queue is refused here, so later polls and clears always have a queue to work on.
		ArgUtils.assertNotNull(slipInputQueue);

		this.slipInputQueue = slipInputQueue;
	}

//=====================================================================================================================
// METHODS
//=====================================================================================================================

//---------------------------------------------------------------------------------------------------------------------
// AbstractBtleSlipServerDataTransferHandler - IBtleSlipServerDataTransferHandler
//---------------------------------------------------------------------------------------------------------------------

	@Override
	public UBytes receive()
		throws InterruptedException, BtleSlipServerNotConnectedException, BtleSlipIoException
	{
		// Disconnection is reported before the base read starts, so no polling of the queues
		// happens while disconnected.
		if (!isConnected()) {
			throw new BtleSlipServerNotConnectedException();
		}

		try {
			return super.receive();
		} catch (final BtleSlipServerNotConnectedException|BtleSlipIoException e) {
			// Already one of the declared exceptions, so it leaves unchanged instead of being
			// wrapped below.
			throw e;
		} catch (final IOException e) {
			// Any other IOException is wrapped with the original as cause to fit the interface's
			// throws clause.
			throw new BtleSlipIoException(e);
		}
	}

	@Override
	public void send(final UBytes bytes)
		throws IllegalArgumentException, BtleSlipServerNotConnectedException, BtleSlipIoException
	{
		// A disconnected server refuses to send before the base output processing runs.
		if (!isConnected()) {
			throw new BtleSlipServerNotConnectedException();
		}

		try {
			// The base applies the DefaultSlipOutputDataProcessor set in the constructor.
			super.send(bytes);
		} catch (final BtleSlipServerNotConnectedException|BtleSlipIoException e) {
			throw e;
		} catch (final IOException e) {
			throw new BtleSlipIoException(e);
		}
	}

//---------------------------------------------------------------------------------------------------------------------
// AbstractSlipIoDataTransferHandler
//---------------------------------------------------------------------------------------------------------------------

	@Override
	protected void doClearReceiveBuffer(final int bufferSize)
		throws InterruptedException
	{
		// bufferSize is not used; clearing drops every chunk still waiting in the external and spill-over queues.
		this.extraCacheQueue.clear();
		this.slipInputQueue.clear();
	}

	/**
	 * Writes at most one chunk's bytes into the given array and returns the count, 0 meaning no
	 * queued data. Example: with a 1024-byte array, a 2100-byte chunk yields 1024 now and a
	 * 1076-byte remainder; the next call returns 1024 of that remainder and queues 52; the third
	 * returns 52, and only then is the external queue polled again.
	 */
	@Override
	protected int doReceiveRawBytes(final byte[] bytes)
		throws InterruptedException, IOException
	{
		// Reading the spill-over queue first keeps the tail of a split chunk ahead of later
		// chunks.
		final Queue<UBytes> queue = this.extraCacheQueue.isEmpty() ? this.slipInputQueue : this.extraCacheQueue;
		final UBytes uBytes = queue.poll();
		if (uBytes == null) {
			return 0; // no data available
		} else {
			final int actLength = uBytes.length();
			// Only a strictly longer chunk is split; equal length fits the array in full.
			if (actLength > bytes.length) {
				// cache overflow protection: the remainder is kept for the next call
				uBytes.copyTo(0, bytes, 0, bytes.length);
				// The remainder is the part of the chunk from index bytes.length to its end.
				final UBytes remainder = UBytes.createUnsafe(uBytes.toArray(bytes.length, actLength - bytes.length));
				// The spill-over queue never holds more than one piece: it is refilled only after
				// a poll that left it empty.
				this.extraCacheQueue.add(remainder);
				return bytes.length; // filled the whole buffer
			} else {
				// no overflow
				uBytes.copyTo(bytes);
				return actLength; // cached all available data
			}
		}
	}

//---------------------------------------------------------------------------------------------------------------------
// abstract
//---------------------------------------------------------------------------------------------------------------------

	protected abstract boolean isConnected();

}
