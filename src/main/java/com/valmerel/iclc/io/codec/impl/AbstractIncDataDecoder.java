package com.valmerel.iclc.io.codec.impl;

import com.valmerel.iclc.io.codec.IIncrDataDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrDecoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

/**
 * Base implementation of an incremental data decoder
 * 
 * @param <T> The data type
 * 
 */
public abstract class AbstractIncDataDecoder<T> implements IIncrDataDecoder<T> {
	/** If not NULL, decoding done */
	protected T decodedValue = null;
	/** Error details */
	protected CodecException errorDetails = null;
	/** If FALSE, further actions not allowed/possible */
	private boolean valid = true;
	/** Initial value for how many bytes needed */
	protected final int initialMissingBytes;
	/** How many bytes needed to process */
	protected int missingBytes;
	/** Byte array decoder */
	protected final IByteArrDecoder decoder;

	/**
	 * C'tor.
	 * 
	 * @param initialMissingBytes Per default assumed number of bytes to receive
	 * @throws IllegalArgumentException If specified value is not positive
	 */
	public AbstractIncDataDecoder(int initialMissingBytes) throws IllegalArgumentException {
		/* CTOR */
		ArgUtils.assertUIntNotZero(initialMissingBytes);
		// missingBytes starts at this value and reset() restores it.
		this.initialMissingBytes = initialMissingBytes;
		missingBytes = initialMissingBytes;
		// createDecoder() is overridable and runs inside this constructor, before any subclass
		// field initialisers have run.
		decoder = createDecoder();
	}

	/**
	 * C'tor.
	 */
	public AbstractIncDataDecoder() {
		// By default, at least one byte is assumed to be needed.
		this(1);
	}

	/**
	 * Creates the decoder
	 * 
	 * @return New decoder
	 */
	protected IByteArrDecoder createDecoder() {
		return new DefaultByteArrDecoder(new byte[] {});
	}

	/** {@inheritDoc} */
	@Override
	public void reset() {
		// Buffered bytes, result, error and validity are all cleared. Since setValid never goes
		// back to true, this is the only way out of the invalid state.
		decoder.reset(new byte[] {});
		decodedValue = null;
		valid = true;
		missingBytes = initialMissingBytes;
		errorDetails = null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isComplete() {
		return decodedValue != null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isValid() {
		return valid;
	}

	/** {@inheritDoc} */
	@Override
	public int getMissingBytes() {
		// Once the decoder is complete or invalid, this reports 0 whatever missingBytes still
		// holds.
		if ((decodedValue == null) && valid) {
			return missingBytes;
		}
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public int getProcessedBytes() {
		return decoder.getTotal() - decoder.getRemaining();
	}

	/** {@inheritDoc} */
	@Override
	public int getTotalBytes() {
		return decoder.getTotal();
	}

	/** {@inheritDoc} */
	@Override
	public void addData(IBytes data) {
		// Null or empty data is silently dropped, and so is any data arriving after completion or
		// failure.
		if ((data != null) && (data.length() != 0) && canAddData()) {
			/* Add data */
			decoder.appendBytes(data);
			/* Update */
			updateSafe();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void addData(byte[] data) {
		if ((data != null) && (data.length != 0) && canAddData()) {
			/* Add data */
			decoder.appendBytes(data);
			/* Update */
			updateSafe();
		}
	}

	/**
	 * Self-check for adding data
	 * 
	 * @return If TRUE can add data
	 */
	protected boolean canAddData() {
		return isValid() && !isComplete();
	}

	/** {@inheritDoc} */
	@Override
	public T getDecodedValue() throws IllegalStateException {
		T ret;

		ret = decodedValue;
		// Null means decoding is either still in progress or has failed.
		if (ret == null) {
			/* Processing not completed */
			throw new IllegalStateException();
		}

		return ret;
	}

	/** {@inheritDoc} */
	@Override
	public CodecException getErrorDetails() {
		return errorDetails;
	}

	protected boolean checkBytesAvailable(int requiredBytes) throws IllegalArgumentException {
		ArgUtils.assertUIntNotZero(requiredBytes);

		// For example, requiring 4 bytes with 1 remaining gives 3 missing. A surplus is clamped to
		// 0. requiredBytes must be at least 1.
		missingBytes = requiredBytes - decoder.getRemaining();
		if (missingBytes < 0) {
			missingBytes = 0;
		}

		return (missingBytes == 0);
	}

	protected void setValid(boolean value) throws IllegalStateException {
		// Setting the same value is a no-op. Going from invalid back to valid throws, so the
		// invalid state is sticky until reset().
		if (valid == value) {
			return;
		}
		if (valid == false) {
			/* Operation not permitted */
			throw new IllegalStateException("not permitted");
		}

		valid = value;
	}

	protected void setInvalidWithException(CodecException errorDetails) {
		// When the decoder is already invalid, setValid(false) returns quietly and errorDetails is
		// overwritten with the newer error.
		setValid(false);
		this.errorDetails = errorDetails;
	}

	protected IByteArrDecoder getDecoder() {
		return decoder;
	}

	/**
	 * This runs after each non-empty append, and only while the decoder is valid and incomplete.
	 */
	protected abstract void update();

	/** {@inheritDoc} */
	@Override
	public boolean isReversed() {
		return false;
	}

	protected void updateSafe() {
		try {
			update();
		} catch (RuntimeException e) {
			// No RuntimeException escapes addData. It marks the decoder invalid and is kept in
			// errorDetails.
			setInvalidWithException(new CodecException("internal error", e));
		}
	}
}
