/*
 * Lifecycle of the SLIP server role: start() takes the adapter, settings and listener on each call
 * and declares IllegalStateException for a call in the wrong state, while stop() ends the run.
 */
package com.valmerel.io.btle.driver.android.internal.server;

import com.valmerel.io.btle.api.IBtleSlipServerListener;
import com.valmerel.io.btle.api.core.BtleSlipServerSettings;
import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;

/**
 * BTLE SLIP server role of an Android adapter: advertising plus a GATT server.
 */
public interface IAndroidBtleSlipServer {

    void start(IAndroidBtleAdapter adapter, BtleSlipServerSettings settings, IBtleSlipServerListener listener)
            throws IllegalArgumentException, IllegalStateException, BtleSlipServerStartFailedException;

    void stop();

    boolean isRunning();

    boolean isSupported();

}
