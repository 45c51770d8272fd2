/*
 * Groups a plant's address and name with the credentials issued for it, a result code with detail
 * text, and four long time values. Every field is set by the single constructor; all but
 * rndCredential also have setters, so that one is fixed once the plant is built. The credential
 * list is kept by reference, so changes to the list passed in or returned by getMobileCredentials
 * show up in this plant.
 */
package com.valmerel.v364coresdk.core.keychain;

import java.util.List;

public class Plant {

    private String address;
    /**
     * The same list object given to the constructor or setter, not a copy; it is null if null was
     * passed.
     */
    private List<MobileCredential> mobileCredentials;
    private String plantName;
    /**
     * Has a getter but no setter.
     */
    private String rndCredential;
    private int resCode;
    private String resultDetails;
    /**
     * lastUpdate and the validity fields are plain longs; no unit, range or ordering between start
     * and end is checked here.
     */
    private long lastUpdate;
    private long validityStart;
    private long validityEnd;
    private long validationEnd;

    /**
     * mobileCredentials comes last in the parameters although it is declared second; no argument
     * is validated.
     */
    public Plant(String address, String plantName, String rndCredential, int resCode, String resultDetails,
                 long lastUpdate, long validityStart, long validityEnd, long validationEnd,
                 List<MobileCredential> mobileCredentials) {
        this.address = address;
        this.plantName = plantName;
        this.rndCredential = rndCredential;
        this.resCode = resCode;
        this.resultDetails = resultDetails;
        this.lastUpdate = lastUpdate;
        this.validityStart = validityStart;
        this.validityEnd = validityEnd;
        this.validationEnd = validationEnd;
        this.mobileCredentials = mobileCredentials;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlantName() {
        return this.plantName;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public int getResCode() {
        return this.resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getResultDetails() {
        return this.resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getValidityStart() {
        return this.validityStart;
    }

    public void setValidityStart(long validityStart) {
        this.validityStart = validityStart;
    }

    public long getValidityEnd() {
        return this.validityEnd;
    }

    public void setValidityEnd(long validityEnd) {
        this.validityEnd = validityEnd;
    }

    public long getValidationEnd() {
        return this.validationEnd;
    }

    public void setValidationEnd(long validationEnd) {
        this.validationEnd = validationEnd;
    }

    public List<MobileCredential> getMobileCredentials() {
        return this.mobileCredentials;
    }

    public void setMobileCredentials(List<MobileCredential> mobileCredentials) {
        this.mobileCredentials = mobileCredentials;
    }

    public String getRndCredential() {
        return this.rndCredential;
    }

}
