package com.valmerel.io.csl.client.conn.transfer;

/**
 * Provider of packet transfer handlers.
 */
public interface ICslClientPacketTransferHandlerAdapterProvider
		extends ICslClientTransferHandlerAdapterProvider<ICslClientCipheredFramePacketTransferHandler> {
}
