/*
 * Describes a key by numeric family, type and battery level, serial and firmware strings, and a
 * nested KeyExtraInfo; toString stacks the fields and the nested report into one multi-line text.
 */
package com.valmerel.soap.model;

public class KeyInfo {
    private int mKeyFamily;
    private int mKeyType;
    /**
     * Any int is accepted; no range is enforced on the battery level.
     */
    private int mBatteryLevel;
    private String mKeySerialNumber;
    private String mFwVersion;
    private KeyExtraInfo mExtraInfo;

    /**
     * Every field is set here; all except mExtraInfo also have a setter, so the extra info can
     * only be changed by building a new KeyInfo.
     */
    public KeyInfo(int mKeyFamily, int mKeyType, int mBatteryLevel, String mKeySerialNumber, String mFwVersion, KeyExtraInfo mExtraInfo) {
        this.mKeyFamily = mKeyFamily;
        this.mKeyType = mKeyType;
        this.mBatteryLevel = mBatteryLevel;
        this.mKeySerialNumber = mKeySerialNumber;
        this.mFwVersion = mFwVersion;
        this.mExtraInfo = mExtraInfo;
    }

    public int getKeyFamily() {
        return mKeyFamily;
    }

    public void setKeyFamily(int mKeyFamily) {
        this.mKeyFamily = mKeyFamily;
    }

    public int getKeyType() {
        return mKeyType;
    }

    public void setKeyType(int mKeyType) {
        this.mKeyType = mKeyType;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setBatteryLevel(int mBatteryLevel) {
        this.mBatteryLevel = mBatteryLevel;
    }

    public String getKeySerialNumber() {
        return mKeySerialNumber;
    }

    public KeyExtraInfo getExtraInfo() {
        return mExtraInfo;
    }

    public void setKeySerialNumber(String mKeySerialNumber) {
        this.mKeySerialNumber = mKeySerialNumber;
    }

    public String getFwVersion() {
        return mFwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.mFwVersion = fwVersion;
    }

    @Override
    public String toString() {

        // mExtraInfo.toString() is called directly, so mExtraInfo must be non-null; its lines
        // follow an ExtraInfo: header, and e.g. family 2 prints "KeyFamily: 2" on the first line.
        return "KeyFamily: " + mKeyFamily
                + "\nKeyType: " + mKeyType
                + "\nBatteryLevel: " + mBatteryLevel
                + "\nSerial Number: " + mKeySerialNumber
                + "\nFirmware Version: " + mFwVersion
                + "\nExtraInfo:\n" + mExtraInfo.toString();
    }
}
