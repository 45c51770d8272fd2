/*
 * Declares the operations a client uses to manage mobile credentials and to drive locks:
 * refreshing, deleting and reading stored credentials, uploading logs, connecting to a scanned
 * lock and sending commands to it. A lock is first obtained by passing a scan result to connect.
 * That ILock, together with a credential scan result, is then passed to the command methods.
 * Failures are reported as MobileCredentialException carrying an error code.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice;

import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILock;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockResponse;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredentialsInfo;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.scanservice.model.ILockScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.IMobileCredentialScanInfo;

import java.util.Map;

public interface IMobileCredentialService {

    IUserIdentity getUserIdentity();

    void refreshMobileCredential(String userPart, String appPart) throws MobileCredentialException;

    /**
     * In the implementation shown, the first argument is forwarded as the invitation code, the
     * second as the encoded PEM and the third as the TCP URL; the two-argument overload passes no
     * URL.
     */
    void refreshMobileCredential(String pemTcp,String userPart, String appPart) throws MobileCredentialException;

    void refreshAllMobileCredentials() throws MobileCredentialException;

    void deleteCredentials(String credentialId) throws MobileCredentialException;

    void deleteAllCredentials() throws MobileCredentialException;

    void uploadLogs(String lockId) throws MobileCredentialException;

    void uploadAllLogs() throws MobileCredentialException;

    Map<String,IMobileCredentialsInfo> getMobileCredentials();

    IMobileCredentialsInfo getMobileCredentials(String lockId);

    /**
     * The implementation returns null instead of throwing whenever the lock cannot be reached.
     */
    ILock connect(ILockScanInfo lock);

    ILockResponse openLock(ILock lock, IMobileCredentialScanInfo credential) throws MobileCredentialException;

    ILockResponse alwaysOpenLock(ILock lock, IMobileCredentialScanInfo credential,boolean activate) throws MobileCredentialException;

    ILockResponse emergencyLock(ILock lock, IMobileCredentialScanInfo credential,boolean activate) throws MobileCredentialException;

    ILockResponse resetOwnershipLock(ILock lock, IMobileCredentialScanInfo credential) throws MobileCredentialException;

    boolean isHttps(String url);

    String validateUrl(String url);

}
