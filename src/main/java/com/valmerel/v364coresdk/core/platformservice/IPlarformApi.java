/*
 * Declares the calls made to the remote platform: enrolment by UUID or invitation, fetching the
 * credential keychain, version and polling queries, log upload, and remote init and request. Every
 * method returns a typed response object and may throw PlatformException.
 */
package com.valmerel.v364coresdk.core.platformservice;

import com.valmerel.v364coresdk.core.keychain.LogLock;
import com.valmerel.v364coresdk.core.platformservice.model.response.CredentialRequestResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.LogAppendMobileAccessResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.RemoteInitResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.RemoteRequestResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.SystemGetVersionResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.SystemPollingResponse;

import java.util.List;

/**
 * Silences the IDE inspection suggesting narrower visibility for members.
 */
@SuppressWarnings("WeakerAccess")
public interface IPlarformApi {

  CredentialRequestResponse enrollUUID(String uuid, String pin) throws PlatformException;

  CredentialRequestResponse enrollInvitation(String priordeUrl, String uuid, String pin)
      throws PlatformException;

  /**
   * versionLast and versionCode are passed as strings here, while systemPolling takes its version
   * code as a short.
   */
  CredentialRequestResponse getMobileCredentialKeychain(String uuid, String versionLast, String versionCode)
      throws PlatformException;

  SystemGetVersionResponse systemGetVersion() throws PlatformException;

  SystemPollingResponse systemPolling(String plant) throws PlatformException;

  /**
   * Polls by device UUID and version code instead of by plant.
   */
  SystemPollingResponse systemPolling(String uuid, short versionCode) throws PlatformException;

  LogAppendMobileAccessResponse logAppendMobileAccess(List<LogLock> logLock) throws PlatformException;

  RemoteInitResponse systemRemoteInit(String uuid, String pin) throws PlatformException;

  RemoteInitResponse systemRemoteInit(String uuid, String pin, String notificationToken) throws PlatformException;

  RemoteRequestResponse systemRemoteRequest(String uuid, String code) throws PlatformException;

  RemoteRequestResponse systemRemoteRequest(String uuid, String plant, String code) throws PlatformException;

  /**
   * Takes a boxed Boolean emergency flag in place of a code string, so null is allowed by the
   * type.
   */
  RemoteRequestResponse systemRemoteRequest(String uuid, String plant, Boolean emergency) throws PlatformException;

}
