/*
 * Checked exception that pairs a message with a KeyValidationErrorCode. Every construction logs
 * both at WARNING, so wrapping a failure again produces another log line.
 */
package com.valmerel.v364coresdk.service.validationservice.exception;

import java.util.logging.Level;
import java.util.logging.Logger;

public class KeyValidationException extends Exception {

    private final static String TAG = "KeyValidationException";

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * May be null if the caller passes null. It is then logged as "null".
     */
    private KeyValidationErrorCode keyValidationError;

    public KeyValidationException(String errorMessage, KeyValidationErrorCode keyValidationError) {
        super(errorMessage);
        this.keyValidationError = keyValidationError;
        logger.log(Level.WARNING, "Code: " + keyValidationError + ", Message: " + errorMessage);
    }


    public KeyValidationErrorCode getKeyValidationError() {
        return keyValidationError;
    }

}
