/*
 * Builds a mobile credential service tied to the scan manager service whose scan results it
 * connects to.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice;

import com.valmerel.v364coresdk.service.scanservice.IScanManagerService;

public interface IMobileCredentialServiceFactory {

    IMobileCredentialService createMobileCredentialService(IScanManagerService scanManagerService);

}
