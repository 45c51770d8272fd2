/*
 * Adapts android.util.Base64 to the core IBase64 interface, decoding with the DEFAULT flag.
 */
package com.valmerel.v364droidsdk.utils;

import android.util.Base64;

import com.valmerel.v364coresdk.utils.IBase64;

/**
 * Base64 decoding on Android's android.util.Base64.
 */
public class DroidBase64 implements IBase64 {

    @Override
    public byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
