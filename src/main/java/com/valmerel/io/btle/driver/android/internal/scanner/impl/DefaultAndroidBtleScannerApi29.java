package com.valmerel.io.btle.driver.android.internal.scanner.impl;

import android.content.Context;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.exception.BtleAdapterOpNotPermittedException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.scanner.IAndroidBtleScanner;
import com.valmerel.io.btle.driver.android.utils.BtleAndroidPermissionUtils;

/**
 * Default implementation of {@link IAndroidBtleScanner} for SDK >=29 (Android Q).
 */
public class DefaultAndroidBtleScannerApi29
        extends DefaultAndroidBtleScannerApi24
        implements IAndroidBtleScanner {

    //-- static/const area
    //

    /**
     * Min required Android SDK version for this scanner impl.
     */
    public static final int MIN_SDK_VERSION
            = 29;

    //-- members area
    //

    /**
     * Does host app target an SDK version below Android Q?
     */
    private final boolean preQApp;

    //-- ctor area
    //

    /**
     * @param unixTsProvider  time source
     * @param androidAppCtx   host Android App Context
     * @throws IllegalArgumentException
     */
    public DefaultAndroidBtleScannerApi29(
            ITimestampProvider unixTsProvider,
            Context androidAppCtx)
            throws IllegalArgumentException {
        super(unixTsProvider,
                androidAppCtx);
        // The host app's targetSdkVersion, not the device SDK, picks the permission rule, and it
        // is fixed when the scanner is built.
        this.preQApp = (androidAppCtx.getApplicationInfo().targetSdkVersion < 29);
    }

    //-- methods area
    //

    /**
     * For host apps targeting Android Q and above: Checks whether host application is granted
     * <code>ACCESS_FINE_LOCATION</code> permission. For apps targeting older versions <code>this</code> will behave
     * as its superclass with respect to the required permission checks.
     *
     * @param adapter a {@link IAndroidBtleAdapter} to perform required permission check
     * @throws IllegalArgumentException     if <code>null</code> <code>adapter</code> given
     * @throws BtleAdapterOpNotPermittedException if <code>ACCESS_FINE_LOCATION</code> not granted
     */
    @Override
    protected void doAssertLocationPermissionGranted(IAndroidBtleAdapter adapter)
            throws BtleAdapterOpNotPermittedException {
        // Apps targeting below 29 get exactly the parent check, including its handling of a null
        // adapter.
        if (this.preQApp) {
            super.doAssertLocationPermissionGranted(adapter);
            return;
        }

        ArgUtils.assertNotNull(adapter);

        // For apps targeting 29 and above only fine location satisfies the check. The app context
        // is checked, and the adapter is used only for the null check.
        boolean isFineLocationPermissionGranted = BtleAndroidPermissionUtils
                .isFineLocationPermissionGranted(this.androidAppContext);
        if (!isFineLocationPermissionGranted) {
            throw new BtleAdapterOpNotPermittedException(
                    "ACCESS_FINE_LOCATION permission needed");
        }
    }

}
