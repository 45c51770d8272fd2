/*
 * Checked exception the codecs throw when a message cannot be encoded or decoded.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.codec;

public class KeyCodecException extends Exception {
    public KeyCodecException(String s) {
        super(s);
    }
}
