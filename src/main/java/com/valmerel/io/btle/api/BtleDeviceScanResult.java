/*
 * Immutable record of one scan sighting: the typed device address, its parsed advertisement data,
 * signal strength and the time it was seen.
 */
package com.valmerel.io.btle.api;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.adv.IBtleAdvData;
import com.valmerel.io.btle.api.core.BtTypedDeviceAddress;

public class BtleDeviceScanResult extends AbstractSimplePojo {

    private final BtTypedDeviceAddress deviceAddress;
    private final IBtleAdvData advData;
    /**
     * Boxed so it may be null; the constructor checks only the address and the advertisement data.
     */
    private final Integer rssi;
    /**
     * Stored as given; the constructor neither reads a clock nor checks its range.
     */
    private final long timestampMs;


    public BtleDeviceScanResult(final BtTypedDeviceAddress deviceAddress, final IBtleAdvData advData, final Integer rssi, final long timestampMs) throws IllegalArgumentException {
        ArgUtils.assertNotNull(deviceAddress);
        ArgUtils.assertNotNull(advData);

        this.deviceAddress = deviceAddress;
        this.advData = advData;
        this.rssi = rssi;
        this.timestampMs = timestampMs;
    }


    public BtTypedDeviceAddress getDeviceAddress() {
        return this.deviceAddress;
    }

    public IBtleAdvData getAdvData() {
        return this.advData;
    }

    public Integer getRssi() {
        return this.rssi;
    }

    public long getTimestampMs() {
        return this.timestampMs;
    }


}
