/*
 * Carries a key's status text and three dates, fixed at construction, and prints them as a
 * readable multi-line block.
 */
package com.valmerel.soap.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KeyExtraInfo {
    /**
     * HH is the 24-hour field, so 3 pm prints as 15; formatting uses the default time zone, and
     * each instance builds its own formatter.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private String mKeyStatus;
    private Date mValidityStart;
    private Date mValidityEnd;
    private Date mValidationEnd;

    public KeyExtraInfo(String mKeyStatus, Date mValidityStart, Date mValidityEnd, Date mValidationEnd) {
        this.mKeyStatus = mKeyStatus;
        this.mValidityStart = mValidityStart;
        this.mValidityEnd = mValidityEnd;
        this.mValidationEnd = mValidationEnd;
    }

    public String getKeyStatus() {
        return mKeyStatus;
    }

    /**
     * Getters return the stored Date objects themselves, not copies.
     */
    public Date getValidityStart() {
        return mValidityStart;
    }

    public Date getValidityEnd() {
        return mValidityEnd;
    }

    public Date getValidationEnd() {
        return mValidationEnd;
    }

    @Override
    public String toString() {
        // Each date is passed straight to the formatter, with no null check.
        return "KeyStatus: " + mKeyStatus
                + "\nValidity Start: " + dateFormat.format(mValidityStart)
                + "\nValidity End: " + dateFormat.format(mValidityEnd)
                + "\nValidation End: " + dateFormat.format(mValidationEnd);
    }
}
