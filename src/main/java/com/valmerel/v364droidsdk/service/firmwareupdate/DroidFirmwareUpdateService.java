/*
 * Firmware update service that reuses the core FirmwareUpdateService with the given product
 * factory. Its only change is to swap in the Android Base64 wrapper after the superclass
 * constructor has run.
 */
package com.valmerel.v364droidsdk.service.firmwareupdate;

import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.service.firmwareupdate.impl.FirmwareUpdateService;
import com.valmerel.v364droidsdk.utils.DroidBase64;

public class DroidFirmwareUpdateService extends FirmwareUpdateService {

    public DroidFirmwareUpdateService (BTProductFactory btProductFactory) {
        super(btProductFactory);

        // Initialize the Android Base64 wrapper
        base64 = new DroidBase64();
    }
}
