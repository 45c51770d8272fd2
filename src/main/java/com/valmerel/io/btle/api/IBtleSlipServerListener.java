package com.valmerel.io.btle.api;

/**
 * Receives the events of a running BTLE SLIP server, on the server's event dispatch thread.
 */
public interface IBtleSlipServerListener {

    void onServerStarted(IBtleAdapter adapter);

    void onServerStopped(IBtleAdapter adapter);

    /**
     * A client connected; the connection is already in the connected state.
     */
    void onClientConnected(IBtleAdapter adapter, IBtleSlipServerConnection connection);

}
