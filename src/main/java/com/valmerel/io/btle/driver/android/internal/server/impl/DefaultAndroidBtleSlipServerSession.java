/*
 * Starts and stops one advertising server session. init() looks up the Bluetooth adapter and its
 * LE advertiser through the GATT I/O handler factory, creates and stores a GATT I/O handler, then
 * starts advertising and blocks until the start result arrives or STARTUP_TIMEOUT_MS passes. Only
 * after success does it mark the session active and dispatch the started event. Every failure, and
 * every close() of an active session, runs internalClose(), which closes the handler, stops
 * advertising, clears the active flag and dispatches the stopped event. init() and close() are
 * synchronized on the session, and the active flag makes a repeated call return at once.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.BluetoothLeAdvertiser;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.core.BtleSlipServerSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterNotPoweredException;
import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerEvtDispatcher;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerGattIoHandler;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerGattIoHandlerFactory;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerSession;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAndroidBtleSlipServerSession implements IAndroidBtleSlipServerSession {
    /**
     * Bounds how long init() blocks the calling thread waiting for the advertising start result: 5
     * * 1000 = 5000 ms, passed to awaitStartResult().
     */
    public static final int STARTUP_TIMEOUT_MS = 5 * 1000;

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAndroidBtleSlipServerSession.class);

    //////

    private final AtomicBoolean active = new AtomicBoolean(false);
    /**
     * Set by init() and emptied by internalClose() with getAndSet(null), so a handler is closed at
     * most once even if internalClose() runs again.
     */
    private final AtomicReference<IAndroidBtleSlipServerGattIoHandler> gattIoHandlerRef = new AtomicReference<>(null);

    //////

    private final BtleSlipServerSettings settings;
    private final IAndroidBtleSlipServerGattIoHandlerFactory gattIoHandlerFactory;
    private final AndroidBtleAdvHelper advHelper;
    private final IAndroidBtleSlipServerEvtDispatcher evtDispatcher;

    //////

    public DefaultAndroidBtleSlipServerSession(BtleSlipServerSettings settings, IAndroidBtleSlipServerGattIoHandlerFactory gattIoHandlerFactory, AndroidBtleAdvHelper advHelper, IAndroidBtleSlipServerEvtDispatcher evtDispatcher) throws IllegalArgumentException {
        // All four collaborators are required; a null fails here rather than later inside init()
        // or internalClose().
        ArgUtils.assertNotNull(settings);
        ArgUtils.assertNotNull(gattIoHandlerFactory);
        ArgUtils.assertNotNull(advHelper);
        ArgUtils.assertNotNull(evtDispatcher);

        this.settings = settings;
        this.gattIoHandlerFactory = gattIoHandlerFactory;
        this.advHelper = advHelper;
        this.evtDispatcher = evtDispatcher;
    }

    //// IAndroidBtleSlipServerSession ////

    @Override
    public boolean isActive() {
        return active.get();
    }


    @Override
    public synchronized void init() throws BtleSlipServerStartFailedException {
        // A second init() on an active session neither creates another handler nor restarts
        // advertising.
        if (active.get()) return;

        try {
            LOGGER.trace("initializing..");

            // A null adapter or a null LE advertiser both end as cause 2 wrapping
            // BtleAdapterNotPoweredException, before any handler is created.
            final BluetoothAdapter btAdapter = gattIoHandlerFactory.getAndroidBtMgr().getAdapter();
            if (null == btAdapter) {
                throw new BtleSlipServerStartFailedException(2, new BtleAdapterNotPoweredException("BT disabled (got null default adapter)"));

            }

            final BluetoothLeAdvertiser btLeAdvertiser = btAdapter.getBluetoothLeAdvertiser();
            if (null == btLeAdvertiser) {
                throw new BtleSlipServerStartFailedException(2, new BtleAdapterNotPoweredException("BT disabled (got null LeAdvertiser)"));
            }

            // The handler is stored before advertising starts, so if internalStartAdv() throws,
            // internalClose() still finds it and closes it.
            final IAndroidBtleSlipServerGattIoHandler gattIoHandler = gattIoHandlerFactory.createSlipServerGattIoHandler(settings.getGattConfiguration(), settings.getConnectionSettings(), evtDispatcher);
            gattIoHandlerRef.set(gattIoHandler);

            internalStartAdv(btLeAdvertiser);

            // isActive() stays false for the whole startup wait and only turns true once
            // advertising has reported success.
            active.set(true);

            LOGGER.trace("up and running");
            evtDispatcher.dispatchServerStartedEvent();
        } catch (final BtleSlipServerStartFailedException t) {
            internalClose();
            throw t;
        } catch (final RuntimeException rt) {
            internalClose();
            throw new BtleSlipServerStartFailedException(1, "internal error while initializing server session", rt);
        }
    }


    @Override
    public synchronized void close() {
        // After a failed init() the flag is already false, so close() does nothing and no second
        // stopped event is dispatched.
        if (!active.get()) return;
        LOGGER.trace("closing..");

        internalClose();

        LOGGER.trace("closed..");
    }

    //////

    private void internalStartAdv(BluetoothLeAdvertiser btLeAdvertiser) throws BtleSlipServerStartFailedException {
        ArgUtils.assertNotNull(btLeAdvertiser);

        LOGGER.trace("starting server advertising..");

        // Starting is asynchronous; the outcome is collected below by waiting on the helper.
        advHelper.startAdvertising(btLeAdvertiser);

        Integer result = null;
        try {
            // A null result means no status arrived within the timeout and is reported as cause 1.
            result = advHelper.awaitStartResult(STARTUP_TIMEOUT_MS);
        } catch (InterruptedException e) {
            throw new BtleSlipServerStartFailedException(3, "interrupted while waiting for startAdvertising() result", e);
        }

        if (null == result) {
            throw new BtleSlipServerStartFailedException(1, "timeout while waiting for startAdvertising() result");
        }

        // 0 means the advertising was started successfully
        if (result.intValue() != 0) {
            // Any non-zero status is turned into an exception by doHandleStartAdvFailed() and
            // thrown here.
            throw doHandleStartAdvFailed(result);
        }

        LOGGER.trace("server advertising started");
    }


    /**
     * Maps the callback status to a cause: data too large gives cause 10, unsupported feature
     * gives 11, and any other status keeps 1. The message always carries the raw status, with a
     * note appended for the two known cases.
     */
    private BtleSlipServerStartFailedException doHandleStartAdvFailed(int asyncStatus) {
        String reason = "startAdvertising() FAILED with: " + asyncStatus;

        int cause = 1;
        switch (asyncStatus) {
            case AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE:
                cause = 10;
                reason += " (adv data too large)";
                break;
            case AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
                cause = 11;
                reason += " (unsupported feature)";
                break;
            default:
                break; // do nothing
        }

        return new BtleSlipServerStartFailedException(cause, reason);
    }

    private void internalClose() {
        final IAndroidBtleSlipServerGattIoHandler gattIoHandler = gattIoHandlerRef.getAndSet(null);
        if (gattIoHandler != null) {
            gattIoHandler.close();
        }

        // Called even when advertising never started, for example when handler creation threw.
        advHelper.stopAdvertising();
        active.set(false);

        // Runs on every internalClose(), so a failed init() dispatches a stopped event without a
        // preceding started event.
        evtDispatcher.dispatchServerStoppedEvent();
    }

}
