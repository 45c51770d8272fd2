/*
 * Room entity that holds one mobile credential per gate, keyed by the gate uid. It can be built
 * field by field or copied from any MobileCredential. Both paths end in the field-wise
 * constructor, which also fills the primary key.
 */
package com.valmerel.v364droidsdk.core.keychain.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.valmerel.v364coresdk.core.keychain.MobileCredential;

/**
 * Android platform-dependent Mobile Key
 */
@Entity
public class DroidMobileKey extends MobileCredential {

    /**
     * Copied from gateUid, so two keys for the same gate share one primary key value. It must not
     * be null.
     */
    @PrimaryKey
    @NonNull
    public String gateUidKey;

    public DroidMobileKey(@NonNull String plantAddress,
                          String gateUid,
                          String gateName,
                          String gateDescription,
                          String gateType,
                          boolean isEmergency,
                          boolean isAlwaysOpen,
                          boolean isOpenOnPrivacy,
                          boolean isTakeOwnership,
                          boolean isResetOwnership,
                          String keyRawData) {
        super(plantAddress, gateUid, gateName, gateDescription, gateType, isEmergency, isAlwaysOpen, isOpenOnPrivacy, isTakeOwnership, isResetOwnership, keyRawData);
        this.gateUidKey = gateUid;
    }

    /**
     * Reads each getter of the given credential and routes the values through the constructor
     * above, so gateUidKey is set exactly as it is there.
     */
    public DroidMobileKey(MobileCredential mobileCredential) {
        this(mobileCredential.getPlantAddress(),
            mobileCredential.getGateUid(),
            mobileCredential.getGateName(),
            mobileCredential.getGateDescription(),
            mobileCredential.getGateType(),
            mobileCredential.isEmergency(),
            mobileCredential.isAlwaysOpen(),
            mobileCredential.isOpenOnPrivacy(),
            mobileCredential.isTakeOwnership(),
            mobileCredential.isResetOwnership(),
            mobileCredential.getKeyRawData());
    }
}
