/*
 * A server that reports itself unsupported. start() always throws cause 2 wrapping
 * BtleAdapterOpNotSupportedException, stop() does nothing, and isRunning() and isSupported()
 * always return false.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import com.valmerel.io.btle.api.IBtleSlipServerListener;
import com.valmerel.io.btle.api.core.BtleSlipServerSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterOpNotSupportedException;
import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServer;

public class NoopAndroidBtleSlipServer implements IAndroidBtleSlipServer {

    @Override
    public synchronized void start(IAndroidBtleAdapter adapter, BtleSlipServerSettings settings, IBtleSlipServerListener listener) throws IllegalArgumentException, BtleSlipServerStartFailedException {
        // Thrown before any argument is checked, so even null arguments produce this exception
        // rather than IllegalArgumentException.
        throw new BtleSlipServerStartFailedException(2, new BtleAdapterOpNotSupportedException("server not supported"));
    }

    @Override
    public synchronized void stop() {

    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

}
