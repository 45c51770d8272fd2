/*
 * Turns Android's asynchronous advertiser start callbacks into a result a caller can block on.
 * Both start callbacks write into one shared atomic slot through AsyncInterchangeUtils, and
 * awaitStartResult waits on that slot with a timeout and an activity guard.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.driver.core.utils.AsyncInterchangeUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Handles advertiser callback for each {@link AndroidBtleAdvHelper}.
 */
class AndroidBtleAdvCbHandler
        extends AdvertiseCallback {

    //-- members area
    //

    /**
     * Start result.
     */
    private final AtomicReference<Integer> onStartResultRef;

    /**
     * Timestamp (unix/epoch,millis), monotonic time source.
     */
    private final ITimestampProvider tsProvider;

    //-- ctor area
    //

    public AndroidBtleAdvCbHandler(
            ITimestampProvider timestampProvider)
            throws IllegalArgumentException {
        ArgUtils.assertNotNull(timestampProvider);

        // null means no start result has arrived yet; 0 marks success and any other value is the
        // code passed to onStartFailure.
        this.onStartResultRef = new AtomicReference<>(null);
        this.tsProvider = timestampProvider;
    }

    //-- methods area
    //

    public void reset() {
        // Emptying the slot before a new start keeps a result left over from an earlier start from
        // satisfying the next wait.
        this.onStartResultRef.set(null);
    }

    public Integer awaitStartResult(
            int timeoutMs,
            AtomicBoolean activeGuard)
            throws IllegalArgumentException, InterruptedException {
        ArgUtils.assertNotNull(activeGuard);

        // The slot, timeout, time source and the caller's guard flag are all handed to the shared
        // wait helper; the result is null if no value was set.
        return AsyncInterchangeUtils.awaitAndClearInfo(
                this.onStartResultRef,
                timeoutMs,
                this.tsProvider,
                activeGuard);
    }

    // AdvertiseCallback event handling.

    @Override
    public void onStartSuccess(AdvertiseSettings advSettings) {
        // Android's advertise failure codes are nonzero, so 0 can stand for success in the same
        // Integer slot.
        AsyncInterchangeUtils.setAndNotifyInfo(
                this.onStartResultRef,
                0);
    }

    @Override
    public void onStartFailure(int errorCode) {
        // The platform error code is stored unchanged for the waiting caller to inspect.
        AsyncInterchangeUtils.setAndNotifyInfo(
                this.onStartResultRef,
                errorCode);
    }

}
