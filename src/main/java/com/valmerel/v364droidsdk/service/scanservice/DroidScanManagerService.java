/*
 * Android scan manager that sets the inherited adapter and key chain. It then sets the GATT I/O
 * timeout of the Android BLE driver to 5000 ms.
 */
package com.valmerel.v364droidsdk.service.scanservice;

import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.exception.BtleDriverException;
import com.valmerel.io.btle.driver.android.BtleAndroidGattIoSettings;
import com.valmerel.io.btle.driver.android.BtleDriverAndroid;
import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.service.scanservice.impl.BTScanManagerService;

/**
 * Android-dependent scan manager wrapper
 */
public class DroidScanManagerService extends BTScanManagerService {

    public DroidScanManagerService(IKeyChain keyChain, IBtleAdapter iBtleAdapter) {
        this.iBtleAdapter = iBtleAdapter;
        this.keyChain = keyChain;
        BtleAndroidGattIoSettings.Builder settingsBuilder = new BtleAndroidGattIoSettings.Builder();
        settingsBuilder.setGattIoTimeoutMs(5000);

        try {
            // When built by DroidScanManagerServiceFactory, the driver has already been created
            // through getInstance, so this lookup finds it. A BtleDriverException leaves the
            // driver's default settings in place.
            BtleDriverAndroid.getInstanceOrNull().setGattIoSettings(settingsBuilder.build());
        } catch (BtleDriverException e) {
            // Keep the driver's default GATT settings.
        }
    }
}
