package com.valmerel.io.btle.api;

import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.exception.BtleSlipClientNotConnectedException;
import com.valmerel.io.btle.api.exception.BtleSlipIoException;

/**
 * SLIP packet transfer over a BTLE client connection.
 */
public interface IBtleSlipClientDataTransferHandler extends IRawDataTransferHandler {

    /**
     * @return the next decoded packet, or {@code null} if the receive timeout expired first
     */
    @Override
    UBytes receive() throws InterruptedException, BtleSlipClientNotConnectedException, BtleSlipIoException;

    @Override
    void send(UBytes data) throws IllegalArgumentException, BtleSlipClientNotConnectedException, BtleSlipIoException;

}
