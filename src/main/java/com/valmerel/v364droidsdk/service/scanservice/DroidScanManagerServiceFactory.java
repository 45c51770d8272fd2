/*
 * Creates DroidScanManagerService instances and offers the Bluetooth and location permission
 * helpers an app needs before scanning. createScanManager gets the Android BLE driver, initializes
 * the shared BtleV364DeviceFactory once, and hands a new KeyChainRepository and the default
 * adapter to the service. The helper methods catch platform failures, log a warning and return a
 * fallback boolean, while ArgUtils rejects a null Activity before any work is done.
 */
package com.valmerel.v364droidsdk.service.scanservice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleManager;
import com.valmerel.io.btle.api.exception.BtleDriverException;
import com.valmerel.io.btle.driver.android.BtleDriverAndroid;
import com.valmerel.io.btle.driver.android.utils.BtleAndroidPermissionUtils;
import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceException;
import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceFactory;
import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.service.scanservice.IScanManagerFactory;
import com.valmerel.v364coresdk.service.scanservice.IScanManagerService;
import com.valmerel.v364coresdk.service.scanservice.exception.ScanManagerException;
import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364droidsdk.AndroidContextException;
import com.valmerel.v364droidsdk.core.keychain.KeyChainRepository;

public class DroidScanManagerServiceFactory  implements IScanManagerFactory {

    private final static String LOG_TAG = "DroidScanManagerService"; // NOSONAR duplication

    @Override
    public IScanManagerService createScanManager() throws ScanManagerException {
        try {
            IBtleManager btManager = BtleDriverAndroid.getInstance(AndroidContext.getContext()).getBtManager();
            // The driver is obtained before this check because the device factory is initialized
            // from its default adapter, and only on the first call.
            if (BtleV364DeviceFactory.getInstance() == null) {
                BtleV364DeviceFactory.initialize(btManager.getDefaultAdapter());
            }
            // A new repository is built on every call.
            IKeyChain keyChain = new KeyChainRepository(AndroidContext.getContext());
            return new DroidScanManagerService(keyChain, btManager.getDefaultAdapter());
        }
        catch(BtleDriverException | AndroidContextException | BtleV364DeviceException e){
            // All three failure types become a ScanManagerException that carries only the message.
            throw new ScanManagerException(e.getMessage());
        }
    }

    /**
     * Reuses the driver if one exists and otherwise creates it. If the Android context is
     * unavailable it answers true, assuming permission is needed.
     */
    public boolean isLocationPermissionRequiredForScan() {
        BtleDriverAndroid driver = BtleDriverAndroid.getInstanceOrNull();
        if (driver == null) {
            try {
                driver = BtleDriverAndroid.getInstance(AndroidContext.getContext());
            } catch (AndroidContextException e) {
                Log.w(LOG_TAG, "FAILED to get Bluetooth driver", e);
                return true;
            }
        }
        return driver.isLocationPermissionRequiredForScan();
    }

    /**
     * Returns true if either coarse or fine location is granted; a context error or runtime
     * failure logs a warning and yields false.
     */
    public boolean isLocationRuntimePermissionGranted() {
        boolean ret = false;
        try {
            Context context = AndroidContext.getContext();

            //At least one of coarse or fine location permission is required.
            ret = BtleAndroidPermissionUtils.isCoarseLocationPermissionGranted(context)
                    || BtleAndroidPermissionUtils.isFineLocationPermissionGranted(context);
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "FAILED to check location permission", e);
        }
        catch (AndroidContextException e){
            Log.w(LOG_TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * A true result only means the request call did not throw; whether the user grants the
     * permission is not known here.
     */
    public boolean requestLocationCoarse(Activity activity, int requestCode) throws IllegalArgumentException {
        ArgUtils.assertNotNull(activity);
        boolean ret;

        try {
            BtleAndroidPermissionUtils.requestCoarseLocationPermission(activity, requestCode);
            ret = true;
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "FAILED to request ACCESS_COARSE_LOCATION permission", e);
            ret = false;
        }

        return ret;
    }

    /**
     * Same contract as requestLocationCoarse, but for fine location.
     */
    public boolean requestLocationFine(Activity activity, int requestCode) throws IllegalArgumentException {
        ArgUtils.assertNotNull(activity);
        boolean ret;

        try {
            BtleAndroidPermissionUtils.requestFineLocationPermission(activity, requestCode);
            ret = true;
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "FAILED to request ACCESS_FINE_LOCATION permission", e);
            ret = false;
        }

        return ret;
    }

    /**
     * Returns true once the system enable-Bluetooth activity has been launched. The user's answer
     * arrives later in the activity's onActivityResult under requestCode.
     */
    public boolean enableBluetoothViaSystemActivity(Activity activity, int requestCode)
            throws IllegalArgumentException {
        ArgUtils.assertNotNull(activity);
        boolean ret;

        try {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); // NOSONAR
            activity.startActivityForResult(enableBtIntent, requestCode);
            ret = true;
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "FAILED to start system activity to enable Bluetooth", e);
            ret = false;
        }

        return ret;
    }
}
