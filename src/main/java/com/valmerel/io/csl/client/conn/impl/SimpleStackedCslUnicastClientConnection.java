/*
 * Unicast variant of the stacked client connection: its transfer handler is the ciphered-frame
 * data handler made by a data adapter provider, and getTransferHandler exposes it.
 */
package com.valmerel.io.csl.client.conn.impl;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.conn.transfer.ICslClientCipheredFrameDataTransferHandler;
import com.valmerel.io.csl.client.conn.transfer.ICslClientDataTransferHandlerAdapterProvider;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;

public class SimpleStackedCslUnicastClientConnection extends AbstractSimpleStackedCslClientConnection<ICslClientCipheredFrameDataTransferHandler> implements ICslUnicastClientConnection {

    public SimpleStackedCslUnicastClientConnection(
            final ICslClientContext context,
            final IConnection lowerLayerConnection,
            final ICslClientDataTransferHandlerAdapterProvider transferHandlerProvider
    ) throws IllegalArgumentException {
        super(context, lowerLayerConnection, transferHandlerProvider);
    }

    @Override
    public ICslClientCipheredFrameDataTransferHandler getTransferHandler() throws CslClientNotConnectedException {
        if (cipheredFrameTransferHandler == null) {
            throw new CslClientNotConnectedException("not connected");
        }
        return cipheredFrameTransferHandler;
    }

}
