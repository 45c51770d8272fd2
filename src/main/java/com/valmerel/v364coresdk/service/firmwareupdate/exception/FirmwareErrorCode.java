/*
 * Failure categories carried by FirmwareUpdateException; the service uses GENERIC for errors it
 * does not classify.
 */
package com.valmerel.v364coresdk.service.firmwareupdate.exception;

public enum FirmwareErrorCode {
    GENERIC,
    DEVICE_BOOT_CONNECTION_FAIL,
    FIRMWARE_FILE_ERROR,
    SAME_VERSION,
    TRANSPORT_PROTOCOL_ERROR,
    UPDATE_FAIL,
    CONTEXT_ERROR,
    V364_NO_CONNECTION
}
