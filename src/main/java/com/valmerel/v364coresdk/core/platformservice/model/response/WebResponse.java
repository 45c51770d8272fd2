/*
 * Abstract base for server responses, holding the result code, message and API version that the
 * subclasses pass up through their constructors, all mutable through setters.
 */
package com.valmerel.v364coresdk.core.platformservice.model.response;

public abstract class WebResponse {
    private String mMessage;
    private int mResCode;
    private int mApiVersion;

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    WebResponse(int resCode, String message, int apiVersion) {
        this.mMessage = message;
        this.mResCode = resCode;
        this.mApiVersion = apiVersion;
    }

    public int getResCode() {
        return mResCode;
    }

    public void setResCode(int resCode) {
        this.mResCode = resCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public int getmApiVersion() {
        return mApiVersion;
    }

    public void setmApiVersion(int apiVersion) {
        this.mApiVersion = apiVersion;
    }
}
