package com.valmerel.v364coresdk.core.platformservice.model.response;

import com.valmerel.v364coresdk.core.platformservice.model.FirmwareFile;
import com.valmerel.v364coresdk.core.platformservice.model.KeyInfo;
import com.valmerel.v364coresdk.core.platformservice.model.RemoteResponseResult;
import com.valmerel.v364coresdk.core.platformservice.model.RemoteResponseStatus;

/**
 * Response for a remote request
 */
public class RemoteRequestResponse extends WebResponse {
    /**
     * Key info object found in response
     */
    private KeyInfo mKeyInfo;
    /**
     * Key data
     */
    private String mData;
    /**
     * New firmware file found
     */
    FirmwareFile mFirmwareFile;
    /**
     * Firmware version
     */
    private String mFirmwareVersion;
    /**
     * Remote response status
     */
    private RemoteResponseStatus mRemoteResponseStatus;
    /**
     * Remote response result
     */
    private RemoteResponseResult mRemoteResponseResult;
    /**
     * New Firmware family
     */
    private String mNewFirmwareType;
    /**
     * New Firmware version
     */
    private String mNewFirmwareVersion;
    /**
     * Results details string
     */
    private String mResultsDetails;

    /**
     * @param resCode response code
     * @param message server response message
     * @param apiVersion server response API version
     */
    public RemoteRequestResponse(int resCode, String message, int apiVersion) {
        // Leaves status and result null, not NoRequest or NoResult, so code branching on them must
        // handle null first.
        super(resCode, message, apiVersion);
    }

    /**
     * @param resCode response code
     * @param message server response message
     * @param apiVersion server response API version
     * @param mKeyInfo Key info object found in response
     * @param mData  Key data
     * @param mFirmwareFile New firmware file found
     * @param mFirmwareVersion Firmware version
     * @param mRemoteResponseStatus Remote response status
     * @param remoteResponseResult Remote response result
     * @param newFirmwareType New Firmware family
     * @param newFirmwareVersion New Firmware version
     * @param resultsDetails Results details string
     */
    public RemoteRequestResponse(int resCode, String message, int apiVersion, KeyInfo mKeyInfo, String mData, FirmwareFile mFirmwareFile, String mFirmwareVersion, RemoteResponseStatus mRemoteResponseStatus, RemoteResponseResult remoteResponseResult, String newFirmwareType, String newFirmwareVersion, String resultsDetails) {
        // Base code, message and API version are set first through the short constructor.
        this(resCode, message, apiVersion);
        this.mKeyInfo = mKeyInfo;
        this.mData = mData;
        this.mFirmwareFile = mFirmwareFile;
        // mFirmwareVersion and mNewFirmwareVersion are separate values. Most payload parameters
        // are Strings, so swapped arguments in the full constructor compile silently.
        this.mFirmwareVersion = mFirmwareVersion;
        this.mRemoteResponseStatus = mRemoteResponseStatus;
        this.mRemoteResponseResult = remoteResponseResult;
        this.mNewFirmwareType = newFirmwareType;
        this.mNewFirmwareVersion = newFirmwareVersion;
        this.mResultsDetails = resultsDetails;
    }

    /**
     * Key info object found in response
     */
    public KeyInfo getKeyInfo() {
        // Returns the stored KeyInfo itself, so its setters change this response's data too.
        return mKeyInfo;
    }

    /**
     * Set the new value of the key info object found {@link #mKeyInfo}
     * @param mKeyInfo new value
     */
    public void setKeyInfo(KeyInfo mKeyInfo) {
        this.mKeyInfo = mKeyInfo;
    }

    /**
     * Key data
     */
    public String getData() {
        // Key data as a string; its encoding is not checked here.
        return mData;
    }

    /**
     * Set the value for the key data {@link #mData}
     * @param mData new value
     */
    public void setData(String mData) {
        this.mData = mData;
    }

    /**
     * New firmware file found
     */
    public FirmwareFile getFirmwareFile() {
        // Null unless a firmware file was supplied. The MD5 inside is not checked here.
        return mFirmwareFile;
    }

    /**
     * Set the new answer firmware file
     * @param mFirmwareFile new value
     */
    public void setFirmwareFile(FirmwareFile mFirmwareFile) {
        this.mFirmwareFile = mFirmwareFile;
    }

    /**
     * Firmware version found
     */
    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    /**
     * Set the firmware version
     * @param mFirmwareVersion new value
     */
    public void setFirmwareVersion(String mFirmwareVersion) {
        this.mFirmwareVersion = mFirmwareVersion;
    }

    /**
     * Remote response status
     */
    public RemoteResponseStatus getRemoteResponseStatus() {
        // Null with the short constructor. Compare against RemoteResponseStatus constants only
        // after a null check.
        return mRemoteResponseStatus;
    }

    /**
     * Set the remote response status
     * @param mRemoteResponseStatus new value
     */
    public void setRemoteResponseStatus(RemoteResponseStatus mRemoteResponseStatus) {
        this.mRemoteResponseStatus = mRemoteResponseStatus;
    }

    /**
     * Remote response result
     */
    public RemoteResponseResult getRemoteResponseResult() {
        // May be null, which is distinct from NoResult, so callers must test for both.
        return mRemoteResponseResult;
    }

    /**
     * Set the remote response result
     * @param mRemoteResponseResult new value
     */
    public void setRemoteResponseResult(RemoteResponseResult mRemoteResponseResult) {
        this.mRemoteResponseResult = mRemoteResponseResult;
    }

    /**
     * New firmware family
     */
    public String getNewFirmwareType() {
        return mNewFirmwareType;
    }

    /**
     * Set the new firmware family
     * @param mNewFirmwareType new value
     */
    public void setNewFirmwareType(String mNewFirmwareType) {
        this.mNewFirmwareType = mNewFirmwareType;
    }

    /**
     * New firmware version
     */
    public String getNewFirmwareVersion() {
        // Paired with getNewFirmwareType, but either may be null independently, since nothing here
        // ties them together.
        return mNewFirmwareVersion;
    }

    /**
     * Set the new firmware version
     * @param mNewFirmwareVersion new value
     */
    public void setNewFirmwareVersion(String mNewFirmwareVersion) {
        this.mNewFirmwareVersion = mNewFirmwareVersion;
    }

    /**
     * results details string
     */
    public String getResultsDetails() {
        // Named mResultsDetails here and resultDetails in CredentialRequestResponse, so the getter
        // names differ accordingly.
        return mResultsDetails;
    }

    /**
     * Set the details results string
     * @param  mResultsDetails new value
     */
    public void setResultsDetails(String mResultsDetails) {
        this.mResultsDetails = mResultsDetails;
    }
}
