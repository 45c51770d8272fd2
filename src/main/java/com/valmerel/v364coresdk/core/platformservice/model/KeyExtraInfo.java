/*
 * Mutable carrier of a key's status text and three validity and validation dates, read through the
 * IKeyExtraInfo getters while the setters stay on the concrete class. The constructor fills every
 * field, and nothing checks that the start date comes before the end dates.
 */
package com.valmerel.v364coresdk.core.platformservice.model;

import com.valmerel.v364coresdk.service.validationservice.model.IKeyExtraInfo;

import java.util.Date;

public class KeyExtraInfo implements IKeyExtraInfo {


    /**
     * Status of the Key
     */
    private String mKeyStatus;
    /**
     * Initial date of validity for the key
     */
    private Date mValidityStart;
    /**
     * Final date of validity for the key
     */
    private Date mValidityEnd;
    /**
     * Final date of validation for the key
     */
    private Date mValidationEnd;


    /**
     * The Date objects are kept and returned as the same references, so a caller that changes a
     * Date it passed in or got back also changes this object.
     */
    public KeyExtraInfo(String keyStatus, Date validityStart, Date validityEnd, Date validationEnd) {
        this.mKeyStatus = keyStatus;
        this.mValidityStart = validityStart;
        this.mValidityEnd = validityEnd;
        this.mValidationEnd = validationEnd;
    }

    @Override
    public String getKeyStatus() {
        return this.mKeyStatus;
    }

    public void setKeyStatus(final String keyStatus) {
        this.mKeyStatus = keyStatus;
    }

    @Override
    public Date getValidityStart() {
        return this.mValidityStart;
    }

    public void setValidityStart(Date mValidityStart) {
        this.mValidityStart = mValidityStart;
    }

    @Override
    public Date getValidityEnd() {
        return mValidityEnd;
    }

    public void setValidityEnd(Date mValidityEnd) {
        this.mValidityEnd = mValidityEnd;
    }

    @Override
    public Date getValidationEnd() {
        return mValidationEnd;
    }

    public void setValidationEnd(Date mValidationEnd) {
        this.mValidationEnd = mValidationEnd;
    }
}
