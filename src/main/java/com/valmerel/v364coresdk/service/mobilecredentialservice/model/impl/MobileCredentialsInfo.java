/*
 * Holds a plant's credential data as an IMobileCredentialsInfo, filled once through the
 * constructor and only read afterwards. The four timestamps are kept as longs. Each AsDate getter
 * wraps one of them in a fresh Date, so changing a returned Date never alters the stored value.
 * MobileCredentialInfoCodec builds instances from a keychain Plant.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredential;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredentialsInfo;

import java.util.Date;
import java.util.List;

public class MobileCredentialsInfo implements IMobileCredentialsInfo {
    private String plantAddress;
    private String plantName;
    private int resCode;
    private long lastUpdate;
    private String resultDetails;
    private long validityStart;
    private long validityEnd;
    private long validationEnd;
    private List<IMobileCredential> mobileCredentials;

    /**
     * Parameter order differs from field order: resultDetails comes before lastUpdate. Callers
     * passing positional values must follow this signature, as the codec does.
     */
    public MobileCredentialsInfo(String plantAddress, String plantName, int resCode,
                                 String resultDetails, long lastUpdate,
                                 long validityStart, long validityEnd,
                                 long validationEnd,
                                 List<IMobileCredential> mobileCredentials) {
        this.plantAddress = plantAddress;
        this.plantName = plantName;
        this.resCode = resCode;
        this.resultDetails = resultDetails;
        this.validityStart = validityStart;
        this.validityEnd = validityEnd;
        this.validationEnd = validationEnd;
        this.lastUpdate = lastUpdate;
        this.mobileCredentials = mobileCredentials;
    }

    @Override
    public String getPlantAddress() {
        return this.plantAddress;
    }

    @Override
    public String getPlantName() {
        return this.plantName;
    }

    @Override
    public int getResCode() {
        return this.resCode;
    }

    @Override
    public long getLastUpdate() {
        return this.lastUpdate;
    }

    @Override
    public Date getLastUpdateAsDate() {
        // new Date(long) reads the value as milliseconds since the epoch, so a lastUpdate of 0
        // gives 1 January 1970 UTC. The same reading applies to the other AsDate getters.
        return new Date(lastUpdate);
    }

    @Override
    public String getResultDetails() {
        return this.resultDetails;
    }

    @Override
    public long getValidityStart() {
        return this.validityStart;
    }

    @Override
    public Date getValidityStartAsDate() {
        return new Date(validityStart);
    }

    @Override
    public long getValidityEnd() {
        return this.validityEnd;
    }

    @Override
    public Date getValidityEndAsDate() {
        return new Date(validityEnd);
    }

    @Override
    public long getValidationEnd() { return this.validationEnd; }

    @Override
    public Date getValidationEndsDate() {
        return new Date(validationEnd);
    }

    @Override
    public List<IMobileCredential> getMobileCredentials() {
        // Returns the same list reference the constructor received, so changes made through it
        // show in every later call.
        return this.mobileCredentials;
    }
}
