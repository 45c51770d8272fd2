package com.valmerel.io.btle.driver.android.internal.client.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.driver.android.BtleAndroidGattIoSettings;
import com.valmerel.io.btle.driver.android.internal.client.IAndroidBtleClientConnectionFactory;

import javax.annotation.Nonnull;

/**
 * The default implementation of the factory which creates SLIP client connection instances.
 */
public class DefaultAndroidBtleClientConnectionFactory
    implements IAndroidBtleClientConnectionFactory {
    
    //  Fields
    
    @Nonnull
    protected final Context androidContext;
    
    /**
     * The same context, timestamp provider and timeout factory are handed to every connection this
     * factory creates.
     */
    @Nonnull
    protected final ITimestampProvider unixTsProvider;
    
    @Nonnull
    protected final ITimeoutFactory timeoutFactory;
    
    
    //  Constructors
    
    /**
     * Creates a new factory instance.
     *
     * @param androidContext The Android context used for BLE connection creation. Not null.
     * @param unixTsProvider The Unix timestamp provider passed to the created connections. Not
     *                       null.
     * @param timeoutFactory the factory used to create dynamic-resource-adjustable timeouts. Not
     *                       null.
     * @throws IllegalArgumentException androidContext, unixTsProvider or timeoutFactory is null.
     */
    @SuppressWarnings("WeakerAccess")
    public DefaultAndroidBtleClientConnectionFactory(
        @Nonnull final Context androidContext,
        @Nonnull final ITimestampProvider unixTsProvider,
        @Nonnull final ITimeoutFactory timeoutFactory)
        throws IllegalArgumentException {
        
        // All three dependencies are checked once here, so createSlipClientConnection never passes
        // a null one from this factory. The per-call arguments are not checked in this method.
        ArgUtils.assertNotNull(androidContext);
        ArgUtils.assertNotNull(unixTsProvider);
        ArgUtils.assertNotNull(timeoutFactory);
        
        this.androidContext = androidContext;
        this.unixTsProvider = unixTsProvider;
        this.timeoutFactory = timeoutFactory;
    }
    
    
    //  Properties
    
    /**
     * @return the factory used to create dynamic-resource-adjustable timeouts for BTLE drivers.
     * Not null.
     */
    @Override
    @Nonnull
    public ITimeoutFactory getTimeoutFactory() {
        return timeoutFactory;
    }
    
    /**
     * @return the Unix timestamp provider source for this SPI implementation instance. Not null.
     */
    @Override
    @Nonnull
    public ITimestampProvider getUnixTsProvider() {
        return this.unixTsProvider;
    }
    
    
    //  Methods
    
    /**
     * {@inheritDoc}
     */
    @Override
    @Nonnull
    public IBtleSlipClientConnection createSlipClientConnection(
        @Nonnull final BluetoothAdapter adapt,
        @Nonnull final BtleSlipClientConnectionSettings settings,
        @Nonnull final BtleAndroidGattIoSettings androidGattIoSettings)
        throws IllegalArgumentException {
        //noinspection UnnecessaryLocalVariable
        final IBtleSlipClientConnection slipConn = new DefaultAndroidBtleSlipClientConnection(
            settings,
            androidGattIoSettings,
            adapt,
            this.androidContext,
            this.unixTsProvider,
            this.timeoutFactory
        );
        // Each call builds a new connection; nothing is cached or reused between calls.
        return slipConn;
    }
}
