/*
 * Static helpers that check and request Android runtime permissions, with shortcuts for coarse and
 * fine location. Checks go through Context.checkSelfPermission and requests through
 * Activity.requestPermissions. Both paths first validate their arguments, then throw
 * IllegalStateException below API level M, where those platform calls do not exist.
 */
package com.valmerel.io.btle.driver.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valmerel.iclc.utils.lang.ArgUtils;

public final class BtleAndroidPermissionUtils {
	/**
	 * API level 23 (Android M) is the first level where dangerous permissions are granted at run
	 * time rather than only at install.
	 */
	public static final int RUNTIME_PERMISSION_MGMT_MIN_SDK_VERSION = Build.VERSION_CODES.M;

	public static boolean isCoarseLocationPermissionGranted(Context context) throws IllegalArgumentException, IllegalStateException {
		return isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static boolean isFineLocationPermissionGranted(Context context) throws IllegalArgumentException, IllegalStateException {
		return isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	public static boolean isPermissionGranted(Context context, String permission) throws IllegalArgumentException, IllegalStateException {
		ArgUtils.assertNotNull(context);
		ArgUtils.assertStringNotEmpty(permission);

		if (Build.VERSION.SDK_INT < RUNTIME_PERMISSION_MGMT_MIN_SDK_VERSION) {
			throw new IllegalStateException("checkSelfPermission(..) not supported in SDK <" + RUNTIME_PERMISSION_MGMT_MIN_SDK_VERSION);
		}

		// Returns true only when the platform reports PERMISSION_GRANTED; a denied permission
		// yields false, not an exception.
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestCoarseLocationPermission(Activity activity, int permissionCode)
			throws IllegalArgumentException, IllegalStateException {
		requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, permissionCode);
	}

	public static void requestFineLocationPermission(Activity activity, int permissionCode)
			throws IllegalArgumentException, IllegalStateException {
		requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, permissionCode);
	}

	public static void requestPermission(Activity activity, String permission, int permissionCode)
			throws IllegalArgumentException, IllegalArgumentException {
		ArgUtils.assertNotNull(activity);
		ArgUtils.assertStringNotEmpty(permission);

		if (Build.VERSION.SDK_INT < RUNTIME_PERMISSION_MGMT_MIN_SDK_VERSION) {
			throw new IllegalStateException("requestPermissions(..) not supported in SDK <" + RUNTIME_PERMISSION_MGMT_MIN_SDK_VERSION);
		}

		// The request is asynchronous: the user's answer arrives in the activity's
		// onRequestPermissionsResult callback tagged with permissionCode, so callers need a code
		// they can tell apart there.
		activity.requestPermissions(new String[]{ permission }, permissionCode);
	}

	private BtleAndroidPermissionUtils() {
		// utility class
	}
}
