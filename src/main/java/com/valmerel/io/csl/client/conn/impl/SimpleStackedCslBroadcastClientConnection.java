/*
 * Broadcast variant of the stacked client connection: its transfer handler is the ciphered-frame
 * packet handler made by a packet adapter provider, and getTransferHandler exposes it.
 */
package com.valmerel.io.csl.client.conn.impl;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFramePacketTransferHandler;
import com.valmerel.io.csl.client.conn.transfer.ICslClientPacketTransferHandlerAdapterProvider;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;

public class SimpleStackedCslBroadcastClientConnection extends AbstractSimpleStackedCslClientConnection<ICslClientCipheredFramePacketTransferHandler> implements ICslBroadcastClientConnection {

    public SimpleStackedCslBroadcastClientConnection(
            final ICslClientContext context,
            final IConnection lowerLayerConnection,
            final ICslClientPacketTransferHandlerAdapterProvider transferHandlerProvider
    ) throws IllegalArgumentException {
        super(context, lowerLayerConnection, transferHandlerProvider);
    }

    @Override
    public ICslClientCipheredFramePacketTransferHandler getTransferHandler() throws CslClientNotConnectedException {
        if (cipheredFrameTransferHandler == null) {
            throw new CslClientNotConnectedException("not connected");
        }
        return cipheredFrameTransferHandler;
    }

}
