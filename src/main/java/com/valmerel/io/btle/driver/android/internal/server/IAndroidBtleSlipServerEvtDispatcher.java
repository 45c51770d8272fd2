package com.valmerel.io.btle.driver.android.internal.server;

import com.valmerel.io.btle.api.IBtleSlipServerConnection;

/**
 * Base interface for {@link BtleSlipServer} event dispatcher APIs. Acts as facade for
 * {@link BtleSlipServer} parent/holder to dispatch Android system-relevant events.
 */
public interface

IAndroidBtleSlipServerEvtDispatcher {

    //-- methods area
    //

    /**
     * Dispatches given SlipServerConnection via {@link
     * IBtleSlipServerListener#onSlipServerClientConnected(IBtleSlipServerConnection)}. Should be called when
     * {@link BtleSlipServer} Gatt layer informed about new connection.
     *
     * @param slipServerConnection is registered to receive SLIP frames from the corresponding client
     * @throws IllegalArgumentException if <code>slipServerConnection</code> is <code>null</code>
     */
    void dispatchClientConnectedEvent(IBtleSlipServerConnection slipServerConnection)
            throws IllegalArgumentException;

    /**
     * Dispatches <code>onServerStarted</code> event. Should be called by instance implementing the
     * {@link IAndroidBtleSlipServerSession} APIs once async initialization is done e.g. upon receipt of Advertiser
     * callback.
     */
    void dispatchServerStartedEvent();

    /**
     * Dispatches <code>onServerStopped</code> event. Should be called by instance implementing the
     * {@link IAndroidBtleSlipServerSession} APIs once async finalization is done.
     */
    void dispatchServerStoppedEvent();

}
