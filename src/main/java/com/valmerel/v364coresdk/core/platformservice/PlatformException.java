/*
 * Checked exception carrying only a message, declared by platform calls.
 */
package com.valmerel.v364coresdk.core.platformservice;

public class PlatformException extends Exception {
    public PlatformException(String message) {
        super(message);
    }

}
