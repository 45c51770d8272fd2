package com.valmerel.v364droidsdk.service.model;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.valmerel.v364coresdk.ContextException;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364droidsdk.AndroidContext;

import java.util.UUID;

/**
 * Android-dependent user identity implementation
 */
public class DroidUserIdentity implements IUserIdentity {

    static String DEFAULT_SHARED_PREF_NAME = "ISEO_V364_SDK";
    static String PREF_KEY_UUID = "UUID_KEY";

    /**
     * Retrieve the Android ID from the settings
     * and cut it with the first 12 digit
     *
     * @return the 12 digit android ID string
     */
    @Override
    public String getKeyValidationUUID() throws ContextException {
        // Returns at most the first 12 characters of the Android ID. A 16-character ID gives its
        // first 12, and shorter IDs are returned unchanged.
        Context ctx = AndroidContext.getContext();
        String androidId = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Cut the string with first 12 digit
        if (androidId.length() > 12) {
            return androidId.substring(0, 12);
        }

        return androidId;
    }

    /**
     * Check saved UUID inside the default shared preferences.
     * If not found, create a new random UUID and save it
     *
     * @return saved UUID
     * @throws ContextException
     */
    @Override
    public String getMobileCredentialUUID() throws ContextException {
        Context ctx = AndroidContext.getContext();
        SharedPreferences sharedPreferences =
                ctx.getSharedPreferences(DEFAULT_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The id is generated once and then reused from private preferences until the app data is
        // cleared.
        String uuid = sharedPreferences.getString(PREF_KEY_UUID, null);

        if (uuid == null) {
            // Removing the dashes turns the 36-character UUID into 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(PREF_KEY_UUID, uuid);
            // apply() writes to disk in the background, but the value is readable in this process
            // straight away.
            editor.apply();
        }

        return uuid;
    }

    @Override
    public String getName() {
        return BluetoothAdapter.getDefaultAdapter().getName();
    }
}
