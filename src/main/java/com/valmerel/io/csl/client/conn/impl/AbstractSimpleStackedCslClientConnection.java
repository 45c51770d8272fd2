/*
 * Base for client connections stacked on a lower-layer connection. connect opens the lower layer,
 * then asks the provider to create a transfer handler of type T over it. The connection counts as
 * connected only while the lower layer is connected and the handler exists. disconnect disposes
 * the handler through the same provider and then disconnects the lower layer. A connect failure
 * triggers disconnect, so a half-built stack is torn down before the exception reaches the caller.
 * Address queries delegate to the lower layer and translate its NotConnectedException.
 */
package com.valmerel.io.csl.client.conn.impl;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.iclc.io.conn.IConnectionInfoProvider;
import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.conn.exception.ConnectFailedException;
import com.valmerel.iclc.io.conn.exception.NotConnectedException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.conn.ICslClientConnection;
import com.valmerel.io.csl.client.conn.transfer.ICslClientTransferHandlerAdapterProvider;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientConnectFailedException;
import com.valmerel.io.csl.client.exception.CslClientLowerLayerConnectFailedException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSimpleStackedCslClientConnection<T> implements ICslClientConnection {

    /**
     * Protected so subclasses can log under the same name as this class.
     */
    protected static final String LOGGER_NAME = ICslClientConnection.class.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(LOGGER_NAME);

    protected final ICslClientTransferHandlerAdapterProvider<T> transferHandlerProvider;
    protected final IConnection lowerLayerConnection;
    protected final ICslClientContext clientContext;
    /**
     * Null until doConnect succeeds and again after disconnect; isConnected and the subclasses'
     * getTransferHandler treat null as not connected.
     */
    protected T cipheredFrameTransferHandler = null;

    public AbstractSimpleStackedCslClientConnection(
            final ICslClientContext context,
            final IConnection lowerLayerConnection,
            final ICslClientTransferHandlerAdapterProvider<T> transferHandlerProvider
    ) throws IllegalArgumentException {
        ArgUtils.assertNotNull(lowerLayerConnection);
        ArgUtils.assertNotNull(context);
        ArgUtils.assertNotNull(transferHandlerProvider);
        this.transferHandlerProvider = transferHandlerProvider;
        this.lowerLayerConnection = lowerLayerConnection;
        this.clientContext = context;
    }

    @Override
    public IConnectionInfoProvider getLowerLayerConnectionInfo() {
        return this.lowerLayerConnection;
    }

    @Override
    public IEpAddress getLocalAddress() throws CslClientNotConnectedException {
        try {
            return lowerLayerConnection.getLocalAddress();
        } catch (final NotConnectedException e) {
            throw new CslClientNotConnectedException(e);
        }
    }

    @Override
    public IEpAddress getRemoteAddress() throws CslClientNotConnectedException {
        try {
            return lowerLayerConnection.getRemoteAddress();
        } catch (final NotConnectedException e) {
            throw new CslClientNotConnectedException(e);
        }
    }

    @Override
    public ICslClientContext getContext() {
        return this.clientContext;
    }

    @Override
    public boolean isConnected() {
        // Both parts must hold: a connected lower layer without a handler, for example after
        // handler creation failed, still counts as disconnected.
        return lowerLayerConnection.isConnected() && cipheredFrameTransferHandler != null;
    }

    @Override
    public void connect() throws IllegalStateException, CslClientConnectFailedException {
        // For example, if the lower layer connects but handler creation throws IOException, the
        // wrapped exception reaches this catch and disconnect finds no handler, so only the lower
        // layer is closed before rethrowing.
        try {
            doConnect();
        } catch (final CslClientConnectFailedException e) {
            disconnect();
            throw e;
        }
    }

    /**
     * Each checked and runtime exception caught here is rethrown as a client connect exception,
     * which is what lets connect react with a single catch.
     */
    private void doConnect() throws CslClientConnectFailedException {
        try {
            lowerLayerConnection.connect();
        } catch (final ConnectFailedException e) {
            throw new CslClientLowerLayerConnectFailedException(e);
        } catch (final RuntimeException e) {
            throw new CslClientConnectFailedException("internal error in llConn", e);
        }
        LOGGER.trace("lower-layer connection opened");
        try {
            // The handler is assigned only after create returns, so a failed creation leaves the
            // field null.
            cipheredFrameTransferHandler = transferHandlerProvider.create(clientContext, lowerLayerConnection);
        } catch (final IOException e) {
            throw new CslClientConnectFailedException("CSL-TH initialization failed due to i/o error", e);
        } catch (InterruptedException e) {
            throw new CslClientConnectFailedException("CSL-TH initialization interrupted", e);
        } catch (final RuntimeException e) {
            throw new CslClientConnectFailedException("CSL-TH initialization failed due to internal error - " + e.getMessage(), e);
        }
    }

    @Override
    public void disconnect() {
        // The field is read once into a local so the null check and the dispose use the same
        // value.
        final T transferHandler = cipheredFrameTransferHandler;
        if (transferHandler != null) {
            try {
                transferHandlerProvider.dispose(clientContext, lowerLayerConnection, transferHandler);
            } catch (final IOException | InterruptedException | RuntimeException e) {
                LOGGER.warn("failed to dispose CSL-TH", e);
                if (e instanceof InterruptedException) {
                    // The interrupt is swallowed with the other failures, so the thread's
                    // interrupt flag is set again for code further up the stack.
                    Thread.currentThread().interrupt();
                }
            }
            // Cleared even when disposal failed, so isConnected reports false afterwards.
            cipheredFrameTransferHandler = null;
        }
        // Runs whether or not a handler existed, so a lower layer opened by a failed connect is
        // still closed.
        lowerLayerConnection.disconnect();
    }

}
