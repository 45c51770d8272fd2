package com.valmerel.v364coresdk.core.platformservice.model.response;

/**
 * Response for a get server version request
 */
public class SystemGetVersionResponse extends WebResponse {

    /**
     * Version returned by the server
     */
    private String mVersion;

    /**
     * @param resCode  response code
     * @param message  server response message
     * @param apiVersion  server response API version
     */
    public SystemGetVersionResponse(int resCode, String message, int apiVersion) {
        // Leaves the version null, so callers must handle null before parsing or comparing it.
        super(resCode, message, apiVersion);
    }

    /**
     *
     * @param resCode  response code
     * @param message  server response message
     * @param apiVersion  server response API version
     * @param version  version returned by the server
     */
    public SystemGetVersionResponse(int resCode, String message, int apiVersion, String version) {
        // Base fields are set through the short constructor before the version is stored.
        this(resCode, message, apiVersion);
        this.mVersion = version;
    }

    /**
     * Version returned by the server
     */
    public String getVersion() {
        // Returned as the raw server string; no format is enforced.
        return mVersion;
    }

    /**
     * Set the value for the server version returned
     * @param version  new value
     */
    public void setVersion(String version) {
        this.mVersion = version;
    }

}
