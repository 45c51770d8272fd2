/*
 * Checked exception carrying only a reason message; BTScanManagerService rethrows adapter and task
 * failures as it.
 */
package com.valmerel.v364coresdk.service.scanservice.exception;

public class ScanManagerException extends Exception {
    public ScanManagerException(String reason) {
        super(reason);
    }
}
