package com.valmerel.io.btle.driver.android.internal.server;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.IBtleSlipServerConnection;

/**
 * Server connection fed by the GATT server callbacks of its client.
 */
public interface IAndroidBtleSlipServerConnection extends IBtleSlipServerConnection {

    void onMtuChanged(int newMtu);

    void onPhyUpdate(int txPhy, int rxPhy);

    /**
     * @return {@code false} if the block was not accepted
     */
    boolean enqueueInputData(UBytes data) throws IllegalArgumentException;

    /**
     * @return {@code false} if the block was not accepted
     */
    boolean enqueueExtraInputData(UBytes extraData) throws IllegalArgumentException;

}
