/*
 * Checked exception that pairs a message with a MobileCredentialErrorCode, so callers branch on
 * the code rather than parsing message text.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.exception;

public class MobileCredentialException extends Exception {

    private MobileCredentialErrorCode errorCode;

    public MobileCredentialException(MobileCredentialErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public MobileCredentialErrorCode getErrorCode() {
        return errorCode;
    }
}
