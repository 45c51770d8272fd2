/*
 * Extends the Lollipop scanner for Marshmallow and later with a location-permission precondition
 * and extra match settings. Checking or starting a scan now needs an enabled adapter and either
 * coarse or fine location permission. The scan settings additionally request all matches,
 * aggressive matching and the maximum advertisement count before a match is reported. A static
 * helper reads a boolean resource from the system Bluetooth package.
 */
package com.valmerel.io.btle.driver.android.internal.scanner.impl;

import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build.VERSION_CODES;

import static com.valmerel.iclc.utils.lang.ArgUtils.assertNotNull;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.core.BtleFilteredScanSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.btle.api.exception.BtleAdapterOpNotPermittedException;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.scanner.IAndroidBtleScanner;
import com.valmerel.io.btle.driver.android.utils.BtleAndroidPermissionUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAndroidBtleScannerApi23 extends DefaultAndroidBtleScannerApi21
        implements IAndroidBtleScanner {

    /**
     * Lowest SDK level this variant needs, API 23; it hides the inherited constant of the same
     * name.
     */
    public final static int MIN_SDK_VERSION = VERSION_CODES.M;

    protected final static String BT_APP_PACKAGE_NAME = "com.android.bluetooth";
    /**
     * Fully qualified package:type/name form, which getIdentifier resolves even with null type and
     * package arguments.
     */
    protected final static String BT_APP_RES_NAME_STRICT_LOCATION_CHECK_BOOL =
            BT_APP_PACKAGE_NAME + ":bool/strict_location_check";

    private final static Logger LOGGER = LoggerFactory.getLogger(LOGGER_NAME);

    /**
     * Returns the resource's value when the system Bluetooth package exposes it, and falls back to
     * defaultValue when the package is missing, the resource id resolves to 0, or a
     * RuntimeException occurs; the two exception cases are logged.
     */
    public static boolean isLocationRequiredForScanResults(Context androidAppContext,
            boolean defaultValue) throws IllegalArgumentException {

        assertNotNull(androidAppContext);

        try {

            PackageManager pkgMgr = androidAppContext.getPackageManager();
            Resources androidBtAppResources = pkgMgr
                    .getResourcesForApplication(BT_APP_PACKAGE_NAME);

            int resId = androidBtAppResources.getIdentifier(BT_APP_RES_NAME_STRICT_LOCATION_CHECK_BOOL,
                    null, null);

            if (resId != 0)
                return androidBtAppResources.getBoolean(resId);

        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LOGGER.warn("FAILED to retrieve 'strict_location_check' flag value", e);
        }

        return defaultValue;
    }

    public DefaultAndroidBtleScannerApi23(ITimestampProvider unixTsProvider,
            Context androidAppContext) throws IllegalArgumentException {
        super(unixTsProvider, androidAppContext);
    }

    @Override
    protected void doVerifyScanPreconditions(IAndroidBtleAdapter btAdapter)
            throws BtleAdapterException {
        this.doAssertAdapterEnabled(btAdapter);
        // Order decides the thrown type: a disabled adapter is reported before a missing
        // permission.
        this.doAssertLocationPermissionGranted(btAdapter);
    }

    protected void doAssertLocationPermissionGranted(final IAndroidBtleAdapter adapter)
            throws BtleAdapterOpNotPermittedException {

        // The adapter is only null-checked; the permission lookups go through the application
        // context.
        assertNotNull(adapter);

        // Coarse permission alone is enough, and fine is checked only when coarse is missing, so
        // an app holding fine but not coarse still passes.
        if (BtleAndroidPermissionUtils.isCoarseLocationPermissionGranted(this.androidAppContext))
            return;

        if (!BtleAndroidPermissionUtils.isFineLocationPermissionGranted(this.androidAppContext))
            throw new BtleAdapterOpNotPermittedException(
                    "ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission needed");

    }

    @Override
    protected void doInitAndroidScanSettings(ScanSettings.Builder androidScanSettingsBuilder,
            BtleFilteredScanSettings filterScanSettings) {

        // Keeps the parent's report delay and scan mode, then adds the match settings below.
        super.doInitAndroidScanSettings(androidScanSettingsBuilder, filterScanSettings);

        // report every matching advertisement
        androidScanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

        // aggressive matching, consider signal weak..
        androidScanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);

        // detect after mult. adv. pkts received
        androidScanSettingsBuilder.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
    }

}
