/*
 * Holds one credential's gate data as an IMobileCredential. The constructor copies its nine
 * arguments into private fields, and each getter returns its field unchanged. No method writes a
 * field after construction, so an instance keeps the values it was built with.
 * MobileCredentialInfoCodec builds these from keychain credentials, after turning the gate type
 * string into a GateType.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredential;

public class MobileCredential implements IMobileCredential {
    private String gateUid;
    private String gateName;
    private GateType gateType;
    private String gateDescription;
    private boolean emergency;
    private boolean alwaysOpen;
    private boolean openOnPrivacy;
    private boolean takeOwnership;
    private boolean resetOwnership;

    /**
     * Arguments are stored exactly as given, with no null checks, so a null gateType or string is
     * later returned as null.
     */
    public MobileCredential(String gateUid, String gateName, GateType gateType,
                            String gateDescription, boolean emergency,
                            boolean alwaysOpen, boolean openOnPrivacy,
                            boolean takeOwnership, boolean resetOwnership) {
        this.gateUid = gateUid;
        this.gateName = gateName;
        this.gateType = gateType;
        this.gateDescription = gateDescription;
        this.emergency = emergency;
        this.alwaysOpen = alwaysOpen;
        this.openOnPrivacy = openOnPrivacy;
        this.takeOwnership = takeOwnership;
        this.resetOwnership = resetOwnership;
    }

    @Override
    public String getGateUid() {
        return this.gateUid;
    }

    @Override
    public String getGateName() {
        return this.gateName;
    }

    @Override
    public GateType getGateType() {
        return this.gateType;
    }

    @Override
    public String getGateDescription() {
        return this.gateDescription;
    }

    @Override
    public boolean isEmergency() {
        return this.emergency;
    }

    @Override
    public boolean isAlwaysOpen() {
        return this.alwaysOpen;
    }

    @Override
    public boolean isOpenOnPrivacy() {
        return this.openOnPrivacy;
    }

    @Override
    public boolean isTakeOwnership() {
        return this.takeOwnership;
    }

    @Override
    public boolean isResetOwnership() {
        return this.resetOwnership;
    }
}
