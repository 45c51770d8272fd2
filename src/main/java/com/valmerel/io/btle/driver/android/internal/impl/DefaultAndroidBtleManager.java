/*
 * Exposes one injected Android adapter both as the default adapter and as the sole entry of the
 * adapter list, and reports a fixed driver description.
 */
package com.valmerel.io.btle.driver.android.internal.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleManager;

public class DefaultAndroidBtleManager implements IAndroidBtleManager {
    protected final IAndroidBtleAdapter btleAdapter;

    public DefaultAndroidBtleManager(final IAndroidBtleAdapter btleAdapter) throws IllegalArgumentException {
        ArgUtils.assertNotNull(btleAdapter);
        this.btleAdapter = btleAdapter;
    }

    @Override
    public String getDriverInfo() {
        return new StringBuilder().append("Android-BT").toString();
    }

    @Override
    public IAndroidBtleAdapter getDefaultAdapter() {
        return btleAdapter;
    }

    @Override
    public IBtleAdapter[] getAdapters() {
        // A new one-element array is built on each call, so a caller changing the array does not
        // affect the manager.
        return new IBtleAdapter[] { btleAdapter };
    }
}
