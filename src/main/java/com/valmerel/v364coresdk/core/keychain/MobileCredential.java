/*
 * Describes one mobile credential for a gate of a plant: identifying text fields, five behaviour
 * flags and the key material held as a hex string. Instances are mutable and come from concrete
 * subclasses; keyRawDataBytes turns the stored hex into raw bytes on demand, so keyRawData must
 * hold valid hex before that call.
 */
package com.valmerel.v364coresdk.core.keychain;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public abstract class MobileCredential {

    /**
     * Identifies the credential; IKeyChain looks up and deletes single credentials by this value.
     */
    private String gateUid;
    /**
     * Links the credential to its plant; IKeyChain's per-plant queries and
     * deleteAllMobileCredentials match on this value.
     */
    private String plantAddress;
    private String gateName;
    private String gateDescription;
    private String gateType;
    private boolean emergency;
    private boolean alwaysOpen;
    private boolean openOnPrivacy;
    private boolean takeOwnership;
    private boolean resetOwnership;
    /**
     * Key material as hexadecimal text, two characters per byte, decoded only by keyRawDataBytes.
     */
    private String keyRawData;

    /**
     * Leaves every string null and every flag false until setters are called.
     */
    public MobileCredential() {
    }

    /**
     * plantAddress comes before gateUid here, unlike the field order, so two adjacent String
     * arguments are easy to swap unnoticed.
     */
    public MobileCredential(String plantAddress, String gateUid, String gateName, String gateDescription, String gateType, boolean emergency, boolean alwaysOpen, boolean openOnPrivacy, boolean takeOwnership, boolean resetOwnership, String keyRawData) {
        this.plantAddress = plantAddress;
        this.gateUid = gateUid;
        this.gateName = gateName;
        this.gateDescription = gateDescription;
        this.gateType = gateType;
        this.emergency = emergency;
        this.alwaysOpen = alwaysOpen;
        this.openOnPrivacy = openOnPrivacy;
        this.takeOwnership = takeOwnership;
        this.resetOwnership = resetOwnership;
        this.keyRawData = keyRawData;
    }

    public String getGateUid() {
        return this.gateUid;
    }

    public void setGateUid(String gateUid) {
        this.gateUid = gateUid;
    }

    public String getGateName() {
        return this.gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public String getGateDescription() {
        return this.gateDescription;
    }

    public void setGateDescription(String gateDescription) {
        this.gateDescription = gateDescription;
    }

    public boolean isEmergency() {
        return this.emergency;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public boolean isAlwaysOpen() {
        return this.alwaysOpen;
    }

    public void setAlwaysOpen(boolean alwaysOpen) {
        this.alwaysOpen = alwaysOpen;
    }

    public boolean isOpenOnPrivacy() {
        return this.openOnPrivacy;
    }

    public void setOpenOnPrivacy(boolean openOnPrivacy) {
        this.openOnPrivacy = openOnPrivacy;
    }

    public boolean isTakeOwnership() {
        return this.takeOwnership;
    }

    public void setTakeOwnership(boolean takeOwnership) {
        this.takeOwnership = takeOwnership;
    }

    public boolean isResetOwnership() {
        return this.resetOwnership;
    }

    public void setResetOwnership(boolean resetOwnership) {
        this.resetOwnership = resetOwnership;
    }

    public String getKeyRawData() {
        return this.keyRawData;
    }

    public void setKeyRawData(String keyRawData) {
        this.keyRawData = keyRawData;
    }

    public String getPlantAddress() {
        return this.plantAddress;
    }

    public void setPlantAddress(String plantAddress) {
        this.plantAddress = plantAddress;
    }

    /**
     * Decodes keyRawData with commons-codec Hex, for example "0aff" becomes the two bytes 0x0a and
     * 0xff. An odd character count or a non-hex character raises DecoderException, and a null
     * keyRawData fails with NullPointerException at toCharArray.
     */
    public byte[] keyRawDataBytes() throws DecoderException {
        return Hex.decodeHex(getKeyRawData().toCharArray());
    }

    public String getGateType() {
        return this.gateType;
    }

    public void setGateType(String gateType) {
        this.gateType = gateType;
    }

}
