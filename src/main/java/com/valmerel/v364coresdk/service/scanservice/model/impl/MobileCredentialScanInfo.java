/*
 * Value holder that carries gate details from a MobileCredential into scan results.
 * MobileCredentialScanInfoCodec fills it by passing each credential getter into the constructor,
 * and the getters hand the values back unchanged, with no setters to alter them later.
 */
package com.valmerel.v364coresdk.service.scanservice.model.impl;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.GateType;
import com.valmerel.v364coresdk.service.scanservice.model.IMobileCredentialScanInfo;

public class MobileCredentialScanInfo implements IMobileCredentialScanInfo {

    /**
     * The gate identity, copied as-is from the credential.
     */
    private String gateUid;
    private String gateName;
    /**
     * Holds the value the codec gets by converting the credential's gate type through
     * GateTypeCodec.
     */
    private GateType gateType;
    private String gateDescription;
    private boolean emergency;
    private boolean alwaysOpen;
    private boolean openOnPrivacy;
    private boolean takeOwnership;
    private boolean resetOwnership;
    private String plantAddress;

    /**
     * Parameter order matters here: five booleans sit in a row (emergency, alwaysOpen,
     * openOnPrivacy, takeOwnership, resetOwnership), so swapping two still compiles. The codec
     * passes them in this same order.
     */
    public MobileCredentialScanInfo(String gateUid, String gateName, GateType gateType, String gateDescription, boolean emergency, boolean alwaysOpen,
                                   boolean openOnPrivacy, boolean takeOwnership, boolean resetOwnership, String plantAddress) {
        this.gateUid = gateUid;
        this.gateName = gateName;
        this.gateType = gateType;
        this.gateDescription = gateDescription;
        this.emergency = emergency;
        this.alwaysOpen = alwaysOpen;
        this.openOnPrivacy = openOnPrivacy;
        this.takeOwnership = takeOwnership;
        this.resetOwnership = resetOwnership;
        this.plantAddress = plantAddress;
    }

    @Override
    public String getGateUid() {
        return gateUid;
    }

    @Override
    public String getGateName() {
        return gateName;
    }

    @Override
    public GateType getGateType() {
        return gateType;
    }

    @Override
    public String getGateDescription() {
        return gateDescription;
    }

    @Override
    public boolean isEmergency() {
        return emergency;
    }

    @Override
    public boolean isAlwaysOpen() {
        return alwaysOpen;
    }

    @Override
    public boolean isOpenOnPrivacy() {
        return openOnPrivacy;
    }

    @Override
    public boolean isTakeOwnership() {
        return takeOwnership;
    }

    @Override
    public boolean isResetOwnership() {
        return resetOwnership;
    }

    @Override
    public String getPlantAddress() {
        return plantAddress;
    }
}
