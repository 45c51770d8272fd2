/*
 * Runs at most one SLIP server session at a time on an Android Bluetooth adapter, leaving session
 * construction to a factory. start checks that Bluetooth is on and LE multiple advertisement is
 * supported, builds a session, calls init on it and only then stores it in sessionRef; stop takes
 * the session out atomically and closes it. A receiver registered in the constructor calls stop
 * when the adapter reports STATE_OFF. start and stop are synchronized against each other, while
 * isRunning reads sessionRef without the lock.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleSlipServerListener;
import com.valmerel.io.btle.api.core.BtleSlipServerSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterNotPoweredException;
import com.valmerel.io.btle.api.exception.BtleAdapterOpNotSupportedException;
import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServer;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerSession;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerSessionFactory;
import com.valmerel.io.btle.driver.android.utils.AbstractBtleAndroidAdapterStateChangedReceiver;

import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of {@link IAndroidBtleSlipServer} for any SDK >=21.
 */
public class DefaultAndroidBtleSlipServer
        implements IAndroidBtleSlipServer {

    //-- static/const area
    //

    /**
     * Min required Android SDK version for this implementation.
     */
    public static final int MIN_SDK_VERSION
            = 21;

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAndroidBtleSlipServer.class);

    //-- members area
    //

    protected final IAndroidBtleSlipServerSessionFactory sessionFactory;

    /**
     * BT adapter state watcher.
     */
    protected final AndroidBtleServerAdapterStateWatcher adapaterStateWatcher;

    /**
     * Active session, or <code>null</code> in case not yet started.
     */
    protected final AtomicReference<IAndroidBtleSlipServerSession> sessionRef;

    //-- ctor area
    //

    /**
     * @param androidAppCtx for auto-registering system BT evt. receiver
     * @param sessionFactory never <code>null</code>
     * @throws IllegalArgumentException
     */
    public DefaultAndroidBtleSlipServer(
            Context androidAppCtx,
            IAndroidBtleSlipServerSessionFactory sessionFactory)
            throws IllegalArgumentException {
        // Both arguments are checked before the receiver is registered, so a rejected call leaves
        // no registered receiver behind.
        ArgUtils.assertNotNull(androidAppCtx);
        ArgUtils.assertNotNull(sessionFactory);

        this.sessionRef = new AtomicReference<>();

        // The watcher runs from construction on, so it sees the adapter turning off whether or not
        // a session is active.
        this.adapaterStateWatcher = new AndroidBtleServerAdapterStateWatcher();
        this.adapaterStateWatcher.register(androidAppCtx);

        this.sessionFactory = sessionFactory;
    }

    //-- methods area
    //

    @Override
    public boolean isRunning() {
        // null means never started or already stopped.
        IAndroidBtleSlipServerSession session = this.sessionRef.get();
        if (null == session) {
            return false;
        }
        // A stored session that reports itself inactive also counts as not running, which lets
        // start go ahead and replace it.
        return session.isActive();
    }

    @Override
    public synchronized void start(
            IAndroidBtleAdapter androidBtAdapter,
            BtleSlipServerSettings slipServerSettings,
            IBtleSlipServerListener slipServerEvtListener)
            throws IllegalArgumentException, IllegalStateException,
            BtleSlipServerStartFailedException {
        ArgUtils.assertNotNull(androidBtAdapter);
        ArgUtils.assertNotNull(slipServerEvtListener);
        ArgUtils.assertNotNull(slipServerSettings);

        // Only an active session blocks a new start.
        if (this.isRunning()) {
            throw new IllegalStateException("already running");
        }

        LOGGER.trace("starting..");

        BluetoothAdapter androidBt = androidBtAdapter.getAndroidBtAdapter();

        // Both precondition failures use the same code and differ in the cause exception, which
        // tells which check failed.
        if (!androidBt.isEnabled()) {
            throw new BtleSlipServerStartFailedException(
                    2,
                    new BtleAdapterNotPoweredException("BT disabled"));
        }
        // Checked before the factory is called, so no session is built on an unsupported device.
        if (!androidBt.isMultipleAdvertisementSupported()) {
            throw new BtleSlipServerStartFailedException(
                    2,
                    new BtleAdapterOpNotSupportedException(
                            "LeAdvertiser not supported by device"));
        }

        IAndroidBtleSlipServerSession serverSession = this.sessionFactory
                .createSlipServerSession(
                androidBtAdapter,
                slipServerSettings,
                slipServerEvtListener);

        // init runs before the session is stored; if it throws, sessionRef keeps its previous
        // value and the half-built session is never seen by isRunning or stop.
        serverSession.init();

        this.sessionRef.set(serverSession);

        LOGGER.trace("started");
    }

    @Override
    public synchronized void stop() {
        // getAndSet clears the reference before closing, so isRunning turns false at once and a
        // repeated stop returns early.
        IAndroidBtleSlipServerSession serverSession = this.sessionRef
                .getAndSet(null);
        if (null == serverSession) {
            // Already stopped/not yet started.
            return;
        }

        LOGGER.trace("stopping..");
        serverSession.close();
        LOGGER.trace("stopped");
    }

    @Override
    public boolean isSupported() {
        // The result does not depend on the device here; device capability is only checked when
        // start is called.
        return true;
    }

    //-- inner classes area
    //

    /**
     * BT adapter state receiver.
     */
    private class AndroidBtleServerAdapterStateWatcher
            extends AbstractBtleAndroidAdapterStateChangedReceiver {

        @Override
        protected void onBtAdapterStateChanged(Context ctx, Intent evtIntent, int newAdapterState) {
            // Only the fully off state stops the server; transitional and on states are ignored.
            if (BluetoothAdapter.STATE_OFF != newAdapterState) {
                // Interested now only in BT disabled.
                return;
            }
            // A stored but inactive session fails this check, so it is not closed here.
            if (!DefaultAndroidBtleSlipServer.this.isRunning()) {
                // Already stopped/not yet started.
                return;
            }
            LOGGER.debug("detected BT adapter state change, stopping server");
            // stop is synchronized, so on another thread it waits for a start already in progress
            // before taking the session out.
            DefaultAndroidBtleSlipServer.this.stop();
        }

    }

}
