package com.valmerel.v364coresdk.core.platformservice.model.response;

/**
 * Response for a remote init request
 */
public class RemoteInitResponse extends WebResponse {

    /**
     * @param resCode response code
     * @param message server response message
     * @param apiVersion server response API version
     */
    public RemoteInitResponse(int resCode, String message, int apiVersion) {
        // Adds no fields; only the base code, message and API version are carried.
        super(resCode, message, apiVersion);
    }
}
