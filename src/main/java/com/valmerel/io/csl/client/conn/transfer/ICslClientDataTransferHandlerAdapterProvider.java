package com.valmerel.io.csl.client.conn.transfer;

/**
 * Provider of data (stream) transfer handlers.
 */
public interface ICslClientDataTransferHandlerAdapterProvider
		extends ICslClientTransferHandlerAdapterProvider<ICslClientCipheredFrameDataTransferHandler> {
}
