/*
 * Mutable description of a key taken from a response: family, type, battery level, serial number,
 * firmware version, firmware-update flag and extra info, read through the IKeyInfo getters. The
 * extra info is held as the concrete KeyExtraInfo but handed out as IKeyExtraInfo, so readers see
 * only the interface methods.
 */
package com.valmerel.v364coresdk.core.platformservice.model;

import com.valmerel.v364coresdk.service.validationservice.model.IKeyExtraInfo;
import com.valmerel.v364coresdk.service.validationservice.model.IKeyInfo;

public class KeyInfo implements IKeyInfo {

    /**
     * Key family
     */
    private int mKeyFamily;

    /**
     * Key type
     */
    private int mKeyType;

    /**
     * Battery level of the key
     */
    private int mBatteryLevel;

    /**
     * Key serial number
     */
    private String mKeySerialNumber;

    /**
     * Key fw version
     */
    private String mFwVersion;

    /**
     * Whether the key firmware has to be updated
     */
    private boolean mFwToUpdate;

    /**
     * Extra info
     */
    private KeyExtraInfo mExtraInfo;

    /**
     * The constructor leaves mFwToUpdate at its default of false, so callers must call
     * setFwToUpdate afterwards to mark the firmware for update. No range check is made on family,
     * type or battery level.
     */
    public KeyInfo(int keyFamily, int keyType, int batteryLevel, String keySerialNumber, String fwVersion, KeyExtraInfo extraInfo) {
        this.mKeyFamily = keyFamily;
        this.mKeyType = keyType;
        this.mBatteryLevel = batteryLevel;
        this.mKeySerialNumber = keySerialNumber;
        this.mFwVersion = fwVersion;
        this.mExtraInfo = extraInfo;
    }

    @Override
    public int getKeyFamily() {
        return mKeyFamily;
    }

    @Override
    public int getKeyType() {
        return mKeyType;
    }

    @Override
    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    @Override
    public String getKeySerialNumber() {
        return mKeySerialNumber;
    }

    @Override
    public String getFwVersion() {
        return mFwVersion;
    }

    public void setKeyFamily(int keyFamily) {
        this.mKeyFamily = keyFamily;
    }

    public void setKeyType(int keyType) {
        this.mKeyType = keyType;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.mBatteryLevel = batteryLevel;
    }

    public void setKeySerialNumber(String keySerialNumber) {
        this.mKeySerialNumber = keySerialNumber;
    }

    public void setFwVersion(String mFwVersion) {
        this.mFwVersion = mFwVersion;
    }

    /**
     * Returns false for any instance built by the constructor until setFwToUpdate(true) is called.
     */
    @Override
    public boolean isFwToUpdate() {
        return mFwToUpdate;
    }

    public void setFwToUpdate(boolean mFwToUpdate) {
        this.mFwToUpdate = mFwToUpdate;
    }

    /**
     * Returns whatever KeyExtraInfo was passed in, including null, widened to the interface type,
     * while setExtraInfo accepts only the concrete class.
     */
    @Override
    public IKeyExtraInfo getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(KeyExtraInfo mExtraInfo) {
        this.mExtraInfo = mExtraInfo;
    }
}
