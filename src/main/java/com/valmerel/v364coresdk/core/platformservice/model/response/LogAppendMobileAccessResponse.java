package com.valmerel.v364coresdk.core.platformservice.model.response;

/**
 * Response for a log append mobile access request
 */
public class LogAppendMobileAccessResponse extends WebResponse {
    /**
     * @param resCode response code
     * @param message server response message
     * @param apiVersion server response API version
     */
    public LogAppendMobileAccessResponse(int resCode, String message, int apiVersion) {
        // Adds no fields; the outcome is read only from the base response code and message.
        super(resCode, message, apiVersion);
    }
}
