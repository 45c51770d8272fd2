package com.valmerel.io.btle.driver.android;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Settings-related to GATT i/o operations
 */
public class BtleAndroidGattIoSettings extends AbstractSimplePojo
{
    /**
     * Default GATT manual disconnect timeout (ms)
     * @see #getDisconnectTimeoutMs
     */
    public static final int DEFAULT_DISCONNECT_TIMEOUT_MS = 2000;

    /**
     * Default GATT services discovery timeout (ms)
     * @see #getServiceDiscoveryTimeoutMs
     */
    public static final int DEFAULT_SERVICE_DISCOVERY_TIMEOUT_MS = 10000;

    /**
     * Default GATT i/o requests timeout (ms)
     * @see #getGattIoTimeoutMs
     */
    public static final int DEFAULT_GATT_IO_TIMEOUT_MS = 2000;

    /**
     * Default force cache refresh option
     * @see #isForceCacheRefresh
     */
    public static final boolean DEFAULT_FORCE_CACHE_REFRESH = false;

    /**
     * Every field starts at its DEFAULT_* value, so a blank Builder builds the defaults: 2000 ms
     * disconnect, 10000 ms discovery, 2000 ms I/O, no forced cache refresh.
     */
    private int disconnectTimeoutMs = DEFAULT_DISCONNECT_TIMEOUT_MS;
    private int serviceDiscoveryTimeoutMs = DEFAULT_SERVICE_DISCOVERY_TIMEOUT_MS;
    private int gattIoTimeoutMs = DEFAULT_GATT_IO_TIMEOUT_MS;
    private boolean forceCacheRefresh = DEFAULT_FORCE_CACHE_REFRESH;

    /**
     * Only the Builder creates instances, so no public setter can change settings after build().
     */
    private BtleAndroidGattIoSettings()
    {
        // prevent direct instantiation
    }

    /**
     * Copies every field one by one. A field added to this class must also be copied here, or
     * Builder(initial) and build() will silently drop it back to its default.
     */
    private void apply(BtleAndroidGattIoSettings another) throws IllegalArgumentException
    {
        // A null source is rejected before any field is touched, so a failed copy leaves the
        // target unchanged.
        ArgUtils.assertNotNull(another);

        disconnectTimeoutMs = another.disconnectTimeoutMs;
        serviceDiscoveryTimeoutMs = another.serviceDiscoveryTimeoutMs;
        gattIoTimeoutMs = another.gattIoTimeoutMs;
        forceCacheRefresh = another.forceCacheRefresh;
    }

    /**
     * Get GATT disconnect timeout (ms)
     *
     * @see #DEFAULT_DISCONNECT_TIMEOUT_MS
     * @return GATT disconnect timeout (ms)
     */
    public int getDisconnectTimeoutMs()
    {
        return disconnectTimeoutMs;
    }

    /**
     * Get GATT services discovery timeout (ms)
     *
     * @see #DEFAULT_SERVICE_DISCOVERY_TIMEOUT_MS
     * @return GATT services discovery timeout (ms)
     */
    public int getServiceDiscoveryTimeoutMs()
    {
        return serviceDiscoveryTimeoutMs;
    }

    /**
     * Get GATT i/o requests timeout (ms).
     *
     * @see #DEFAULT_GATT_IO_TIMEOUT_MS
     * @return GATT i/o command/response timeout (ms)
     */
    public int getGattIoTimeoutMs()
    {
        return gattIoTimeoutMs;
    }

    /**
     * Get force cache refresh option.
     *
     * @see #DEFAULT_FORCE_CACHE_REFRESH
     * @return force native cache refresh flag
     */
    public boolean isForceCacheRefresh()
    {
        return forceCacheRefresh;
    }


    /**
     * {@link BtleAndroidGattIoSettings} instance builder.
     */
    public static class Builder
    {
        /**
         * The builder changes a private scratch instance. It is never handed out, only copied in
         * build().
         */
        private final BtleAndroidGattIoSettings tmp = new BtleAndroidGattIoSettings();


        /**
         * Create new blank builder
         */
        public Builder()
        {
            // nothing to do here
        }

        /**
         * Create new builder and initialize it from given instance
         *
         * @param initial initial settings
         */
        public Builder(BtleAndroidGattIoSettings initial) throws IllegalArgumentException
        {
            // Starts from the given settings rather than the defaults. A null argument is rejected
            // by apply().
            tmp.apply(initial);
        }


        /**
         * Set GATT disconnect timeout (ms)
         *
         * @param timeoutMs disconnect timeout to set (ms)
         * @return {@code this}, for command chaining
         * @throws IllegalArgumentException
         * @see #DEFAULT_DISCONNECT_TIMEOUT_MS
         */
        public Builder setDisconnectTimeoutMs(int timeoutMs) throws IllegalArgumentException
        {
            // The value must pass assertUIntNotZero, so a zero timeout is rejected. The previous
            // value stays in place if the check throws.
            ArgUtils.assertUIntNotZero(timeoutMs);

            tmp.disconnectTimeoutMs = timeoutMs;
            return this;
        }

        /**
         * Set GATT services discovery timeout (ms)
         *
         * @param timeoutMs services discovery timeout to set (ms)
         * @return {@code this}, for command chaining
         * @throws IllegalArgumentException
         * @see #DEFAULT_SERVICE_DISCOVERY_TIMEOUT_MS
         */
        public Builder setServiceDiscoveryTimeoutMs(int timeoutMs)
                throws IllegalArgumentException
        {
            // Same check as the other timeouts; a failed call leaves the discovery timeout
            // unchanged.
            ArgUtils.assertUIntNotZero(timeoutMs);

            tmp.serviceDiscoveryTimeoutMs = timeoutMs;
            return this;
        }

        /**
         * Set GATT i/o requests timeout (ms)
         *
         * @param timeoutMs i/o request timeout to set (ms)
         * @return {@code this}, for command chaining
         * @throws IllegalArgumentException
         * @see #DEFAULT_GATT_IO_TIMEOUT_MS
         */
        public Builder setGattIoTimeoutMs(int timeoutMs) throws IllegalArgumentException
        {
            // Same check as the other timeouts; a failed call leaves the I/O timeout unchanged.
            ArgUtils.assertUIntNotZero(timeoutMs);

            tmp.gattIoTimeoutMs = timeoutMs;
            return this;
        }

        /**
         * Set force cache refresh option.
         *
         * @param b force cache refresh flag to set
         * @return {@code this}, for command chaining
         * @see #DEFAULT_FORCE_CACHE_REFRESH
         */
        public Builder setForceCacheRefresh(boolean b)
        {
            tmp.forceCacheRefresh = b;
            return this;
        }

        /**
         * Build {@link BtleAndroidGattIoSettings} instance using current tmp data
         *
         * @return {@link BtleAndroidGattIoSettings} instance built from current tmp data
         * @throws IllegalStateException if a required field is in invalid state and/or a
         *                               validation check on final instance constructed fails
         */
        public BtleAndroidGattIoSettings build() throws IllegalStateException
        {
            // A fresh copy is returned, so setters called on this builder afterwards do not affect
            // instances already built, and one builder can build many times.
            final BtleAndroidGattIoSettings s = new BtleAndroidGattIoSettings();
            s.apply(tmp);
            return s;
        }
    }
}
