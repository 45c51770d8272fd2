package com.valmerel.v364droidsdk;

import android.content.Context;

import java.util.logging.Logger;

/**
 * Holds the Android context, which needs to be set by the App before the library uses it.
 */
public class AndroidContext {
    private static final String TAG = AndroidContext.class.getSimpleName();
    private static final Logger logger = Logger.getLogger(TAG);
    /**
     * Stays null until the App calls setContext; until then every getContext call throws.
     */
    private static Context context;

    /**
     * Gets the Android Context
     */
    public static Context getContext() throws AndroidContextException {
        // Fails loudly instead of handing the library a null context.
        if (context == null) {
            throw new AndroidContextException("Update the App context in " + TAG);
        }
        return context;
    }

    /**
     * Sets the Android Context
     */
    public static void setContext(Context context) {
        AndroidContext.context = context;
    }

}
