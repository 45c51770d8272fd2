/*
 * Converts a keychain Plant and its list of keychain MobileCredential objects into the
 * service-level IMobileCredentialsInfo. toMobileCredentialInfoList passes each credential through
 * toMobileCredentialInfo, which also maps the gate type string through GateTypeCodec. It then
 * copies the plant's fields into a MobileCredentialsInfo together with the converted list.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.codec;

import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredential;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredentialsInfo;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.MobileCredentialsInfo;

import java.util.ArrayList;
import java.util.List;

public class MobileCredentialInfoCodec {
    public static IMobileCredentialsInfo toMobileCredentialInfoList(Plant plant,
                                                                    List<MobileCredential> mobileCredentials) {
        // The result list keeps the input's order and size: a null entry in the input becomes a
        // null entry here rather than being dropped.
        List<IMobileCredential> mobileCredentialInfoList = new ArrayList<>();
        for (MobileCredential mobileCredential : mobileCredentials) {
            mobileCredentialInfoList.add(toMobileCredentialInfo(mobileCredential));
        }
        // Arguments follow the constructor's order, with resultDetails before lastUpdate. The
        // plant is first read here, after the loop, so a null plant fails only once every
        // credential has been converted.
        return new MobileCredentialsInfo(
                plant.getAddress(),
                plant.getPlantName(),
                plant.getResCode(),
                plant.getResultDetails(),
                plant.getLastUpdate(),
                plant.getValidityStart(),
                plant.getValidityEnd(),
                plant.getValidationEnd(),
                mobileCredentialInfoList
        );
    }

    private static IMobileCredential toMobileCredentialInfo(MobileCredential mobileCredential) {
        if (mobileCredential == null) {
            return null;
        }
        // The name is fully qualified because the imported keychain MobileCredential already uses
        // the simple name.
        return new com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl
                .MobileCredential(
                        mobileCredential.getGateUid(),
                        mobileCredential.getGateName(),
                        GateTypeCodec.encoding(mobileCredential.getGateType()),
                        mobileCredential.getGateDescription(),
                        mobileCredential.isEmergency(),
                        mobileCredential.isAlwaysOpen(),
                        mobileCredential.isOpenOnPrivacy(),
                        mobileCredential.isTakeOwnership(),
                        mobileCredential.isResetOwnership()
                );
    }
}
