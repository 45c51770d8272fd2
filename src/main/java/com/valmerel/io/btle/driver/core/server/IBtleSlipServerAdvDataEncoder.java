package com.valmerel.io.btle.driver.core.server;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.io.btle.api.core.BtleSlipServerAdvData;

/**
 * Encodes the advertising data of the SLIP server into raw advertising bytes.
 */
public interface IBtleSlipServerAdvDataEncoder {

    String getLocalName();

    /**
     * Name written when the advertising data includes the local name.
     */
    void setLocalName(String localName) throws IllegalArgumentException;

    byte[] encode(BtleSlipServerAdvData advData) throws IllegalArgumentException, CodecException;

}
