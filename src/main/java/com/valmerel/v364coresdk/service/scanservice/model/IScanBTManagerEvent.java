/*
 * Callbacks for scan results: one for a found key, one for a found lock together with mobile
 * credential info.
 */
package com.valmerel.v364coresdk.service.scanservice.model;

public interface IScanBTManagerEvent {

    void onF9000Found(IKeyScanInfo currentF9000Scan);
    void onLockFound(ILockScanInfo lockScanInfo, IMobileCredentialScanInfo mobileCredentialScanInfo);

}
