/*
 * Server side of a BTLE SLIP link, narrowing IConnection to GATT end-point addresses and connect()
 * failures to BtleSlipServerConnectFailedException.
 */
package com.valmerel.io.btle.api;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.io.btle.api.core.BtleGattEpAddress;
import com.valmerel.io.btle.api.core.EBtPhy;
import com.valmerel.io.btle.api.exception.BtleSlipServerConnectFailedException;
import com.valmerel.io.btle.api.exception.BtleSlipServerNotConnectedException;

/**
 * Server side of a BTLE SLIP link, one per connected client device.
 */
public interface IBtleSlipServerConnection extends IConnection {

    @Override
    void connect() throws IllegalStateException, BtleSlipServerConnectFailedException;

    @Override
    BtleGattEpAddress getLocalAddress() throws BtleSlipServerNotConnectedException;

    @Override
    BtleGattEpAddress getRemoteAddress() throws BtleSlipServerNotConnectedException;

    int getAttMtu() throws BtleSlipServerNotConnectedException;

    EBtPhy getRxPhy() throws BtleSlipServerNotConnectedException;

    EBtPhy getTxPhy() throws BtleSlipServerNotConnectedException;

    /**
     * Like the MTU and PHY queries, this declares BtleSlipServerNotConnectedException, which also
     * covers a stopped server, so it is usable only while the client link and the server both
     * last.
     */
    IBtleSlipServerDataTransferHandler getTransferHandler() throws BtleSlipServerNotConnectedException;

}
