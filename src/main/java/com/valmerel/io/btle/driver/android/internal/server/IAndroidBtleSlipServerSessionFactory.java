package com.valmerel.io.btle.driver.android.internal.server;

import android.os.Handler;

import com.valmerel.io.btle.api.IBtleSlipServerListener;
import com.valmerel.io.btle.api.core.BtleSlipServerSettings;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;

/**
 * Base interface for factories building instances of {@link IAndroidBtleSlipServerSession}. Used to avoid coupling
 * {@link DefaultAndroidBtleSlipServer} to its underlying implementation classes.
 */
public interface
IAndroidBtleSlipServerSessionFactory {

    //-- methods area
    //

    /**
     * Getter.
     *
     * @return <code>Handler</code> optionally used to dispatch slip-server events in context of given looper
     */
    Handler getServerEvtDispatchHandler();

    /**
     * Setter.
     *
     * @param evtDispatchHandler optionally used to dispatch slip-server events in context of given looper
     * @throws IllegalArgumentException if <code>null</code> given
     */
    void setServerEvtDispatchHandler(Handler evtDispatchHandler)
            throws IllegalArgumentException;

    /**
     * Builds new instance.
     *
     * @param androidBtAdapter  to use as owner of resulting instance
     * @param slipServerSettings slip-server settings
     * @param slipServerEvtListener listens on slip-server evt. feed
     * @return new instance
     * @throws IllegalArgumentException if <code>null</code> <code>androidBtAdapter</code> given
     * @throws IllegalArgumentException if <code>null</code> <code>slipServerSettings</code> given
     * @throws IllegalArgumentException if <code>null</code> <code>slipServerEvtListener</code> given
     */
    IAndroidBtleSlipServerSession createSlipServerSession(
            IAndroidBtleAdapter androidBtAdapter,
            BtleSlipServerSettings slipServerSettings,
            IBtleSlipServerListener slipServerEvtListener)
            throws IllegalArgumentException;

}
