package com.valmerel.io.btle.driver.android.internal;

import com.valmerel.io.btle.api.IBtleManager;

/**
 * BTLE manager of the Android driver.
 */
public interface IAndroidBtleManager extends IBtleManager {

    @Override
    IAndroidBtleAdapter getDefaultAdapter();

}
