package com.valmerel.io.btle.driver.android.internal;

/**
 * Constant values for Android SDK levels.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class AndroidSdkBtleConstants {
    
    //  Fields
    
    /**
     * Minimum SDK version for BT LE 5 features.
     */
    public static final int SDK_MIN_BT_LE_5 = 26;
    
    /**
     * Minimum SDK version for the BTLE advertiser.
     */
    public static final int SDK_MIN_BT_LE_ADVERTISER = 21;
    
    /**
     * Full BTLE minimum SDK version.
     */
    public static final int SDK_MIN_BT_LE = 19;
    
    /**
     * Minimum SDK version for the BTLE scanner.
     */
    public static final int SDK_MIN_BT_LE_SCANNER = 21;
    
    /**
     * Android 4.4 version.
     */
    public static final int ANDROID_4_4_SDK_VERSION = 19;
    
    /**
     * Android 5 version
     */
    public static final int ANDROID_5_SDK_VERSION = 21;
    
    /**
     * Android 8 version
     */
    public static final int ANDROID_8_SDK_VERSION = 26;
    
    /**
     * Android 9 version
     */
    public static final int ANDROID_9_SDK_VERSION = 28;
    
    /**
     * Android 10 version
     */
    public static final int ANDROID_10_SDK_VERSION = 29;
    
    
    /**
     * The placeholder device address which Android may supply instead of the real MAC address.
     */
    public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    
    
    //  Constructors
    
    private AndroidSdkBtleConstants() {
    }
}
