/*
 * Builds the Android flavour of KeyValidationService by filling the base class's fields from the
 * constructor arguments. The user identity is created here rather than passed in.
 */
package com.valmerel.v364droidsdk.service.validationservice;

import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.model.v364.impl.IseoV364Factory;
import com.valmerel.v364coresdk.service.validationservice.impl.KeyValidationService;
import com.valmerel.v364droidsdk.service.firmwareupdate.DroidFirmwareUpdateService;
import com.valmerel.v364droidsdk.service.model.DroidUserIdentity;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerService;

public class DroidKeyValidationService extends KeyValidationService {

    public DroidKeyValidationService(IseoV364Factory v364Factory, DroidFirmwareUpdateService firmwareUpdateService, DroidScanManagerService scanManagerService, BTProductFactory btProductFactory) {
        // The base no-argument constructor runs before any of these fields are set.
        super();
        // A new DroidUserIdentity is made for each service instance, and callers cannot supply
        // their own.
        this.userIdentity = new DroidUserIdentity();
        this.v364Factory = v364Factory;
        this.firmwareUpdateService = firmwareUpdateService;
        this.scanManagerService = scanManagerService;
        this.btProductFactory = btProductFactory;
    }
}
