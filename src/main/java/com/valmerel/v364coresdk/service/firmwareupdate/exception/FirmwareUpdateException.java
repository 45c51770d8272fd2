/*
 * Checked exception for firmware update failures that pairs the message with a FirmwareErrorCode,
 * read back through getFirmwareErrorCode.
 */
package com.valmerel.v364coresdk.service.firmwareupdate.exception;

public class FirmwareUpdateException extends Exception {

    private FirmwareErrorCode firmwareErrorCode;

    public FirmwareUpdateException(String message, FirmwareErrorCode errorCode) {
        super(message);
        firmwareErrorCode = errorCode;
    }

    public FirmwareErrorCode getFirmwareErrorCode() {
        return firmwareErrorCode;
    }
}
