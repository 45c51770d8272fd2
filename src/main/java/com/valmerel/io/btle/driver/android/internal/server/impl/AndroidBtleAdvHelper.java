package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Encapsulates single Advertiser object.
 */
class AndroidBtleAdvHelper {

    //-- members area
    //

    /**
     * Advertising state.
     */
    private final AtomicBoolean advertising;

    /**
     * Ref. to Advertiser (<code>null</code> if not advertising).
     */
    private final AtomicReference<BluetoothLeAdvertiser> androidLeAdvertiserRef;

    /**
     * Subscribes to Advertiser evts. Statically bound.
     */
    private final AndroidBtleAdvCbHandler cbHandler;

    /**
     * Android-specific low-level advertising settings. Statically bound.
     */
    private final AdvertiseSettings androidAdvSettings;

    /**
     * Android-specific low-level advertising data. Statically bound.
     */
    private final AdvertiseData androidAdvData;

    /**
     * Android-specific low-level scan response data. Statically bound.
     */
    private final AdvertiseData androidScnRspData;


    //-- ctor area
    //

    /**
     * @param tsProvider timestamp (unix/epoch,millis) monotonic time source
     * @param advSettings Android-specific low-level advertising settings; never <code>null</code>
     * @param advData Android-specific low-level advertising data; never <code>null</code>
     * @param scnRspData Android-specific low-level scan response data; may be <code>null</code>
     * @throws IllegalArgumentException
     */
    public AndroidBtleAdvHelper(
            ITimestampProvider tsProvider,
            AdvertiseSettings advSettings,
            AdvertiseData advData,
            AdvertiseData scnRspData)
            throws IllegalArgumentException {
        ArgUtils.assertNotNull(tsProvider);
        ArgUtils.assertNotNull(advSettings);
        ArgUtils.assertNotNull(advData);

        this.advertising = new AtomicBoolean(false);
        this.androidLeAdvertiserRef = new AtomicReference<>();

        // One callback instance is created for the helper's lifetime, because Android stops
        // advertising by matching the same callback object that was used to start it.
        this.cbHandler = new AndroidBtleAdvCbHandler(tsProvider);

        this.androidAdvSettings = advSettings;
        this.androidAdvData = advData;
        this.androidScnRspData = scnRspData;
    }

    //-- methods area
    //

    /**
     * @return <code>true</code> if currently advertising
     */
    public boolean isAdvertising() {
        return this.advertising.get();
    }

    /**
     * @return Android-specific low-level advertising settings
     */
    public AdvertiseSettings getAndroidAdvSettings() {
        return this.androidAdvSettings;
    }

    /**
     * @return Android-specific low-level advertising data
     */
    public AdvertiseData getAndroidAdvData() {
        return this.androidAdvData;
    }

    /**
     * @return Android-specific low-level scan response data
     */
    public AdvertiseData getAndroidScnRspData() {
        return this.androidScnRspData;
    }

    /**
     * Starts advertising.
     *
     * @param androidLeAdv non-<code>null</code> Android-specific Advertiser
     * @throws IllegalArgumentException
     */
    public synchronized void startAdvertising(BluetoothLeAdvertiser androidLeAdv)
            throws IllegalArgumentException {
        ArgUtils.assertNotNull(androidLeAdv);

        // Any previous advertiser is stopped first, so each helper runs at most one advertising
        // set and its callback is released before being reused.
        this.stopAdvertising();

        // The flag is set before the platform call because awaitStartResult uses it as its guard.
        this.advertising.set(true);
        androidLeAdv.startAdvertising(
                this.androidAdvSettings,
                this.androidAdvData,
                this.androidScnRspData,
                this.cbHandler);

        // The advertiser is stored only after startAdvertising returns. If that call throws, the
        // reference stays null and stopAdvertising skips the platform stop.
        this.androidLeAdvertiserRef.set(androidLeAdv);
    }

    /**
     * Waits for Start evt.
     *
     * @param timeoutMs timeout in ms.
     * @return advertiser start result (BLE-specific error code)
     * @throws IllegalArgumentException
     * @throws InterruptedException
     */
    public Integer awaitStartResult(int timeoutMs)
            throws IllegalArgumentException, InterruptedException {
        // Passes the advertising flag as the guard, so the wait can see stopAdvertising clearing
        // it.
        return this.cbHandler.awaitStartResult(
                timeoutMs,
                this.advertising);
    }

    /**
     * Stops advertising.
     */
    public void stopAdvertising() {
        // The flag is cleared before the platform stop. getAndSet(null) lets only one caller reach
        // the platform stop for each start, even when this unsynchronized method is called
        // concurrently.
        this.advertising.set(false);

        BluetoothLeAdvertiser androidLeAdv = this.androidLeAdvertiserRef
                .getAndSet(null);
        if (null == androidLeAdv) {
            return;
        }

        androidLeAdv.stopAdvertising(
                this.cbHandler);
    }

}
