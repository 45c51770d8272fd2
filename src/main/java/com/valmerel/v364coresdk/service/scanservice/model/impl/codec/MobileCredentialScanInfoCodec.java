/*
 * Copies a MobileCredential's gate fields into a MobileCredentialScanInfo, converting the gate
 * type through GateTypeCodec and passing every other value straight through.
 */
package com.valmerel.v364coresdk.service.scanservice.model.impl.codec;

import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.codec.GateTypeCodec;
import com.valmerel.v364coresdk.service.scanservice.model.IMobileCredentialScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.impl.MobileCredentialScanInfo;

public class MobileCredentialScanInfoCodec {

    public static IMobileCredentialScanInfo encoding(MobileCredential mobileCredential) {

        // A null credential returns null rather than an object with empty fields, so callers must
        // handle a null result.
        if(mobileCredential == null) {
            return null;
        }

        return new MobileCredentialScanInfo(mobileCredential.getGateUid(), mobileCredential.getGateName(), GateTypeCodec.encoding(mobileCredential.getGateType()),
                mobileCredential.getGateDescription(), mobileCredential.isEmergency(), mobileCredential.isAlwaysOpen(),
                mobileCredential.isOpenOnPrivacy(), mobileCredential.isTakeOwnership(), mobileCredential.isResetOwnership(),
                mobileCredential.getPlantAddress());
    }
}
