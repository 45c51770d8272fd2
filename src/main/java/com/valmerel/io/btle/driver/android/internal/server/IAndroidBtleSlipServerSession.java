package com.valmerel.io.btle.driver.android.internal.server;

import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;

/**
 * One run of the SLIP server, from init() to close().
 */
public interface IAndroidBtleSlipServerSession {

    boolean isActive();

    void init() throws BtleSlipServerStartFailedException;

    void close();

}
