/*
 * Creates a DroidMobileCredentialService from a scan manager, building new V364, user identity and
 * product factories on each call. It accepts only a DroidScanManagerService, because the service
 * takes its key chain from that scan manager.
 */
package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.model.v364.impl.IseoV364Factory;
import com.valmerel.v364coresdk.service.mobilecredentialservice.IMobileCredentialService;
import com.valmerel.v364coresdk.service.mobilecredentialservice.IMobileCredentialServiceFactory;
import com.valmerel.v364coresdk.service.scanservice.IScanManagerService;
import com.valmerel.v364droidsdk.service.model.DroidUserIdentity;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerService;

public class DroidMobileCredentialServiceFactory implements IMobileCredentialServiceFactory {

    @Override
    public IMobileCredentialService createMobileCredentialService(IScanManagerService scanManagerService) {
        // A null argument also fails this instanceof test and ends in the
        // IllegalArgumentException.
        if (!(scanManagerService instanceof DroidScanManagerService)){
            throw new IllegalArgumentException("Scan Manager type isn't correct");
        }
        DroidScanManagerService droidScanManagerService = (DroidScanManagerService) scanManagerService;
        // Fresh instances on every call; nothing is cached between the services created.
        IseoV364Factory v364Factory = new IseoV364Factory();
        DroidUserIdentity userIdentity = new DroidUserIdentity();
        BTProductFactory btProductFactory = new BTProductFactory();
        return new DroidMobileCredentialService( droidScanManagerService, v364Factory, userIdentity, btProductFactory);
    }
}
