package com.valmerel.iclc.io.transfer.raw.slip;

import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.io.transfer.stream.IStreamDataTransferHandler;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates handlers that send and receive data blocks as SLIP frames over a byte stream.
 */
public interface ISlipIoTransferHandlerFactory {

	/**
	 * @param maxReceiveSize largest decoded frame accepted
	 * @param safeMode       frames start with END, and empty frames are dropped on receive
	 */
	IRawDataTransferHandler create(InputStream inputStream, OutputStream outputStream, int maxReceiveSize, boolean safeMode)
			throws IllegalArgumentException;

	/**
	 * @param maxReceiveSize largest decoded frame accepted
	 * @param safeMode       frames start with END, and empty frames are dropped on receive
	 */
	IRawDataTransferHandler create(IStreamDataTransferHandler streamDataTransferHandler, int maxReceiveSize, boolean safeMode)
			throws IllegalArgumentException;

}
