/*
 * Android mobile credential service that sets the inherited fields of the core
 * MobileCredentialService from its constructor arguments. The key chain comes from the scan
 * manager, so both services work on the same store. The key mapper turns platform MobileKey
 * objects into DroidMobileKey Room entities for the given plant address.
 */
package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.core.platformservice.model.MobileKey;
import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.model.v364.V364Factory;
import com.valmerel.v364coresdk.service.mobilecredentialservice.impl.MobileCredentialService;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileKey;
import com.valmerel.v364droidsdk.service.model.DroidUserIdentity;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerService;

public class DroidMobileCredentialService extends MobileCredentialService {

    public DroidMobileCredentialService(DroidScanManagerService scanManagerService,
                                 V364Factory v364Factory,
                                 DroidUserIdentity userIdentity,
                                 BTProductFactory btProductFactory) {
        this.scanManagerService = scanManagerService;
        // Taken from the scan manager rather than passed in, so this service and the scanner read
        // and write the same key chain.
        this.keyChain = scanManagerService.getKeyChain();
        this.btProductFactory = btProductFactory;
        this.v364Factory = v364Factory;
        // The core service calls this mapper with a plant address and a MobileKey whenever it
        // needs a credential object.
        this.iMobileCredentialKeyMapper = this::toMobileKey;
        this.userIdentity = userIdentity;
    }

    /**
     * Copies each MobileKey field in constructor order; the gate uid also becomes the entity's
     * primary key.
     */
    private MobileCredential toMobileKey(String plantAddress, MobileKey mobileKey) {
        return new DroidMobileKey(plantAddress,
                mobileKey.getGateUid(),
                mobileKey.getGateName(),
                mobileKey.getGateDescription(),
                mobileKey.getGateType(),
                mobileKey.isEmergency(),
                mobileKey.isAlwaysOpen(),
                mobileKey.isOpenOnPrivacy(),
                mobileKey.isTakeOwnership(),
                mobileKey.isResetOwnership(),
                mobileKey.getKeyRawData());
    }

}
