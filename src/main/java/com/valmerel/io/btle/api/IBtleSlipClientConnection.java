/*
 * Client side of a BTLE SLIP link, narrowing IConnection to GATT end-point addresses and connect()
 * failures to BtleSlipClientConnectFailedException.
 */
package com.valmerel.io.btle.api;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.io.btle.api.core.BtleGattEpAddress;
import com.valmerel.io.btle.api.core.EBtPhy;
import com.valmerel.io.btle.api.exception.BtleSlipClientConnectFailedException;
import com.valmerel.io.btle.api.exception.BtleSlipClientNotConnectedException;

/**
 * Client side of a BTLE SLIP link to one device.
 */
public interface IBtleSlipClientConnection extends IConnection {

    @Override
    void connect() throws IllegalStateException, BtleSlipClientConnectFailedException;

    @Override
    BtleGattEpAddress getLocalAddress() throws BtleSlipClientNotConnectedException;

    @Override
    BtleGattEpAddress getRemoteAddress() throws BtleSlipClientNotConnectedException;

    int getAttMtu() throws BtleSlipClientNotConnectedException;

    EBtPhy getRxPhy() throws BtleSlipClientNotConnectedException;

    EBtPhy getTxPhy() throws BtleSlipClientNotConnectedException;

    /**
     * Like the MTU and PHY queries, this declares BtleSlipClientNotConnectedException, so it is
     * usable only after connect() succeeded and while the link lasts.
     */
    IBtleSlipClientDataTransferHandler getTransferHandler() throws BtleSlipClientNotConnectedException;

}
