package com.valmerel.v364coresdk.core.platformservice.model.response;

import com.valmerel.v364coresdk.core.platformservice.model.RemoteResponseStatus;

/**
 * Response for a get system status request
 */
public class SystemPollingResponse extends WebResponse {


    /**
     * With the short constructor these stay at Java defaults: encoder id 0, both flags false,
     * config data and status null.
     */
    private int mEncoderId;
    private boolean mSlaveModeEnabled;
    private boolean mAutonomousMode;
    private String mVarCfgData;
    private RemoteResponseStatus mRemoteResponseStatus;

    /**
     *
     * @param resCode response code
     * @param message server response message
     * @param apiVersion server response API version
     */
    public SystemPollingResponse(int resCode, String message, int apiVersion) {
        super(resCode, message, apiVersion);
    }

    /**
     *
     * @param resCode  response code
     * @param message  server response message
     * @param apiVersion  server response API version
     * @param encoderId  encoder id received in the response
     * @param slaveModeEnabled  slave mode enabled
     * @param autonomousMode autonomous mode
     * @param varCfgData variable configuration data
     * @param remoteResponseStatus status of remote request
     */
    public SystemPollingResponse(int resCode, String message, int apiVersion, int encoderId, boolean slaveModeEnabled, boolean autonomousMode, String varCfgData, RemoteResponseStatus remoteResponseStatus) {
        // Assignment order differs from parameter order without effect. slaveModeEnabled and
        // autonomousMode are adjacent booleans, so swapped arguments compile silently.
        this(resCode, message, apiVersion);
        this.mEncoderId = encoderId;
        this.mSlaveModeEnabled = slaveModeEnabled;
        this.mVarCfgData = varCfgData;
        this.mRemoteResponseStatus = remoteResponseStatus;
        this.mAutonomousMode = autonomousMode;
    }

    /**
     * encoder id detected in the response
     */
    public int getEncoderId() {
        // Zero means either an encoder id of zero or no id set; the two cannot be told apart here.
        return mEncoderId;
    }

    /**
     * Set the encoder id for the callback reply
     * @param encoderId  new encoder id value
     */
    public void setEncoderId(int encoderId) {
        this.mEncoderId = encoderId;
    }

    /**
     * slaveModeEnabled flag
     */
    public boolean isSlaveModeEnabled() {
        return mSlaveModeEnabled;
    }

    /**
     * Set the slave mode
     * @param slaveModeEnabled  new slave mode value
     */
    public void setSlaveModeEnabled(boolean slaveModeEnabled) {
        this.mSlaveModeEnabled = slaveModeEnabled;
    }

    /**
     * varCfgData
     */
    public String getVarCfgData() {
        // Returned as the raw string; no parsing or validation happens here.
        return mVarCfgData;
    }

    /**
     * Set the var config data
     * @param varCfgData  new varCfgData value
     */
    public void setVarCfgData(String varCfgData) {
        this.mVarCfgData = varCfgData;
    }

    /**
     * remoteResponseStatus
     */
    public RemoteResponseStatus getRemoteResponseStatus() {
        // Null when not set, not NoRequest. Check for null before switching on it, since a switch
        // on null throws NullPointerException.
        return mRemoteResponseStatus;
    }

    /**
     * Set the remote response status
     * @param remoteResponseStatus  new remote response status value
     */
    public void setRemoteResponseStatus(RemoteResponseStatus remoteResponseStatus) {
        this.mRemoteResponseStatus = remoteResponseStatus;
    }

    /**
     * autonomousMode
     * @return true if autonomous mode is detected in the server reply, false otherwise
     */
    public boolean isAutonomousMode() {
        return mAutonomousMode;
    }

    /**
     * set value of the autonomous mode
     * @param autonomousMode  new set value
     */
    public void setAutonomousMode(boolean autonomousMode) {
        this.mAutonomousMode = autonomousMode;
    }
}
