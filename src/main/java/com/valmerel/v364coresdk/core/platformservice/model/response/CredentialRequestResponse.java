package com.valmerel.v364coresdk.core.platformservice.model.response;

import com.valmerel.v364coresdk.core.platformservice.model.MobileKey;

import java.util.Date;
import java.util.List;

/**
 * Response for a get key data/mobile credential request
 */
public class CredentialRequestResponse extends WebResponse {

    /**
     * Random credential result. {@link #rndCredential}
     */
    private String rndCredential;

    /**
     * Result details string returned by platform. {@link #resultDetails}
     */
    private String resultDetails;

    /**
     * Validity start found for the key. {@link #validityStart}
     */
    private Date validityStart;

    /**
     * Validity end found for the key. {@link #validityEnd}
     */
    private Date validityEnd;

    /**
     * Validation end found for the key. {@link #validationEnd}
     */
    private Date validationEnd;

    /**
     * List of mobile key objects found for the key. {@link #mobileKeys}
     */
    private List<MobileKey> mobileKeys;

    /**
     * @param resCode  response code
     * @param message  server response message
     * @param apiVersion  server response API version
     */
    public CredentialRequestResponse(int resCode, String message, int apiVersion) {
        // Leaves every payload field null, including the mobile key list, so readers must check
        // for null before use.
        super(resCode, message, apiVersion);
    }

    /**
     * @param resCode  response code
     * @param message  server response message
     * @param apiVersion  server response API version
     * @param rndCredential Random credential result {@link #rndCredential}
     * @param resultDetails Result details string returned by platform. {@link #resultDetails}
     * @param validityStart Validity start found for the key. {@link #validityStart}
     * @param validityEnd Validity end found for the key. {@link #validityEnd}
     * @param validationEnd Validation end found for the key. {@link #validationEnd}
     * @param mobileKeys List of mobile key objects found for the key. {@link #mobileKeys}
     */
    public CredentialRequestResponse(int resCode, String message, int apiVersion, String rndCredential, String resultDetails, Date validityStart, Date validityEnd, Date validationEnd, List<MobileKey> mobileKeys) {
        // Delegates first so the base code, message and API version are set before the payload
        // fields.
        this(resCode, message, apiVersion);
        this.rndCredential = rndCredential;
        this.resultDetails = resultDetails;
        // Dates are stored as given. java.util.Date is mutable, so changing a passed instance
        // alters this response.
        this.validityStart = validityStart;
        this.validityEnd = validityEnd;
        this.validationEnd = validationEnd;
        // The list is kept by reference, not copied, so later changes by the caller show through
        // getMobileKeys.
        this.mobileKeys = mobileKeys;
    }

    /**
     * Result details string returned by platform. {@link #resultDetails}
     */
    public String getResultDetails() {
        return resultDetails;
    }

    /**
     * Set the result details string returned by platform. {@link #resultDetails}
     * @param resultDetails new value
     */
    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    /**
     * Validity start found for the key. {@link #validityStart}
     */
    public Date getValidityStart() {
        return validityStart;
    }

    /**
     * Set the validity start value. {@link #validityStart}
     * @param validityStart new value
     */
    public void setValidityStart(Date validityStart) {
        this.validityStart = validityStart;
    }

    /**
     * Validity end found for the key. {@link #validityEnd}
     */
    public Date getValidityEnd() {
        return validityEnd;
    }

    /**
     * Set the validity end value. {@link #validityEnd}
     * @param validityEnd new value
     */
    public void setValidityEnd(Date validityEnd) {
        this.validityEnd = validityEnd;
    }

    /**
     * Validation end found for the key. {@link #validationEnd}
     */
    public Date getValidationEnd() {
        // Independent of validityEnd; no ordering between the three dates is checked.
        return validationEnd;
    }

    /**
     * Set the validation end value. {@link #validationEnd}
     * @param validationEnd new value
     */
    public void setValidationEnd(Date validationEnd) {
        this.validationEnd = validationEnd;
    }

    /**
     * List of mobile key objects found for the key. {@link #mobileKeys}
     */
    public List<MobileKey> getMobileKeys() {
        // Returns the stored list itself. It may be null, and adding or removing entries changes
        // this response.
        return mobileKeys;
    }

    /**
     * Set the value of the list of mobile keys. {@link #mobileKeys}
     * @param mobileKeys new value
     */
    public void setMobileKeys(List<MobileKey> mobileKeys) {
        this.mobileKeys = mobileKeys;
    }

    /**
     * Random credential result. {@link #rndCredential}
     */
    public String getRndCredential() {
        // There is no setter, so this value comes only from the full constructor and stays null
        // otherwise.
        return rndCredential;
    }

}
