/*
 * Exception carrying only a message, raised when the stored Android context is read before it has
 * been set.
 */
package com.valmerel.v364droidsdk;

import com.valmerel.v364coresdk.ContextException;

public class AndroidContextException extends ContextException {
    public AndroidContextException(String message) {
        super(message);
    }
}
