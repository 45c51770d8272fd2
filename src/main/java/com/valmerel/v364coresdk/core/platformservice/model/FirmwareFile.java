/*
 * Mutable value holder for a firmware file, keeping its name, an MD5 string and its data as three
 * strings that the constructor sets and the setters may later replace.
 */
package com.valmerel.v364coresdk.core.platformservice.model;

public class FirmwareFile {
    /**
     * Firmware name
     */
    private String mName;
    /**
     * Firmware md5
     */
    private String mMD5;
    /**
     * Firmware file data
     */
    private String mData;

    /**
     * Values are stored as given, with no check of the MD5 against the data and no rejection of
     * null.
     */
    public FirmwareFile(String name, String md5, String data) {
        this.mName = name;
        this.mMD5 = md5;
        this.mData = data;
    }

    public String getName() {
        return mName;
    }

    public String getMD5() {
        return mMD5;
    }

    public String getData() {
        return mData;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setMD5(String mMD5) {
        this.mMD5 = mMD5;
    }

    public void setData(String mData) {
        this.mData = mData;
    }
}
