/*
 * Creates IScanManagerService instances, reporting failure through ScanManagerException.
 */
package com.valmerel.v364coresdk.service.scanservice;

import com.valmerel.v364coresdk.service.scanservice.exception.ScanManagerException;

public interface IScanManagerFactory {
    IScanManagerService createScanManager() throws ScanManagerException;
}
