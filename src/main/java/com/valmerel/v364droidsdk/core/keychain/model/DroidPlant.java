/*
 * Room entity for one plant, keyed by its address. It holds the plant name, a result code with
 * details, a credential string and four long values: last update, validity start, validity end and
 * validation end. Getters and setters cover every field except rndCredential, which can only be
 * read after construction.
 */
package com.valmerel.v364droidsdk.core.keychain.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Android platform-dependent Plant data.
 */

@Entity
public class DroidPlant {

    /**
     * Primary key, which must not be null; calling setAddress changes which row this object
     * matches when it is saved.
     */
    @PrimaryKey
    @NonNull
    private String address;
    private String plantName;
    private int resCode;
    private String resultDetails;
    private long lastUpdate;
    private long validityStart;
    private long validityEnd;
    private long validationEnd;
    /**
     * Has no setter, so Room can fill it only through the constructor parameter of the same name.
     */
    private String rndCredential;

    /**
     * The parameter order differs from the field order: rndCredential comes third, before resCode,
     * so positional callers must follow this list.
     */
    public DroidPlant(@NonNull String address,
                      String plantName,
                      String rndCredential,
                      int resCode,
                      String resultDetails,
                      long lastUpdate,
                      long validityStart,
                      long validityEnd,
                      long validationEnd) {
        this.address = address;
        this.plantName = plantName;
        this.rndCredential = rndCredential;
        this.resCode = resCode;
        this.resultDetails = resultDetails;
        this.lastUpdate = lastUpdate;
        this.validityStart = validityStart;
        this.validityEnd = validityEnd;
        this.validationEnd = validationEnd;
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    public void setAddress(@NonNull String address) {
        this.address = address;
    }

    public String getPlantName() {
        return plantName;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(long validityStart) {
        this.validityStart = validityStart;
    }

    public long getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(long validityEnd) {
        this.validityEnd = validityEnd;
    }

    public long getValidationEnd() {
        return validationEnd;
    }

    public void setValidationEnd(long validationEnd) {
        this.validationEnd = validationEnd;
    }

    public String getRndCredential() { return rndCredential; }
}
