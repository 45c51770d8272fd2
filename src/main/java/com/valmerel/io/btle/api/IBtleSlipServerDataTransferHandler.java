package com.valmerel.io.btle.api;

import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.exception.BtleSlipIoException;
import com.valmerel.io.btle.api.exception.BtleSlipServerNotConnectedException;

/**
 * SLIP packet transfer over a connection accepted by the BTLE SLIP server.
 */
public interface IBtleSlipServerDataTransferHandler extends IRawDataTransferHandler {

    /**
     * @return the next decoded packet, or {@code null} if the receive timeout expired first
     */
    @Override
    UBytes receive() throws InterruptedException, BtleSlipServerNotConnectedException, BtleSlipIoException;

    @Override
    void send(UBytes data) throws IllegalArgumentException, BtleSlipServerNotConnectedException, BtleSlipIoException;

}
