/*
 * Mutable holder for one mobile key credential: five strings for the gate and its raw key data,
 * and five boolean flags, each read and written through a matching getter and setter with no
 * checks or conversion.
 */
package com.valmerel.soap.model;

/**
 * Only the implicit no-argument constructor exists, so every string starts as null and every flag
 * as false until its setter runs.
 */
public class CredentialMobileKey {
    private String gateUid;
    private String gateName;
    private String gateDescription;
    private String gateDeviceType;
    /**
     * keyRawData is stored exactly as passed; no decoding or length check happens here.
     */
    private String keyRawData;

    private boolean emergency;
    private boolean alwaysOpen;
    private boolean openOnPrivacy;
    private boolean takeOwnership;
    /**
     * takeOwnership and resetOwnership are independent fields; nothing here stops both from being
     * true at once.
     */
    private boolean resetOwnership;

    public String getGateUid() {
        return gateUid;
    }

    public void setGateUid(String gateUid) {
        this.gateUid = gateUid;
    }

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public String getGateDescription() {
        return gateDescription;
    }

    public void setGateDescription(String gateDescription) {
        this.gateDescription = gateDescription;
    }

    public String getKeyRawData() {
        return keyRawData;
    }

    public void setKeyRawData(String keyRawData) {
        this.keyRawData = keyRawData;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public boolean isAlwaysOpen() {
        return alwaysOpen;
    }

    public void setAlwaysOpen(boolean alwaysOpen) {
        this.alwaysOpen = alwaysOpen;
    }

    public boolean isOpenOnPrivacy() {
        return openOnPrivacy;
    }

    public void setOpenOnPrivacy(boolean openOnPrivacy) {
        this.openOnPrivacy = openOnPrivacy;
    }

    public boolean isTakeOwnership() {
        return takeOwnership;
    }

    public void setTakeOwnership(boolean takeOwnership) {
        this.takeOwnership = takeOwnership;
    }

    public boolean isResetOwnership() {
        return resetOwnership;
    }

    public void setResetOwnership(boolean resetOwnership) {
        this.resetOwnership = resetOwnership;
    }

    public String getGateDeviceType() {
        return gateDeviceType;
    }

    public void setGateDeviceType(String gateDeviceType) {
        this.gateDeviceType = gateDeviceType;
    }
}
