/*
 * Holds the properties of a key: battery status, firmware version, activation mode, activation PIN
 * length, key family, key type and key id. Every field is set and read through plain accessors,
 * with no checks and no links between fields. A new instance reads as NO_ACTIVATION with a PIN
 * length of 0. Until their setters run, the other int fields read 0 and the string fields read
 * null.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.model;

public class KeyPresentation
{
    private int            batteryStatus;
    private String         firmwareVersion;
    /**
     * The default keeps getActivationMode non-null until a caller sets a mode, but
     * setActivationMode accepts null.
     */
    private ActivationMode activationMode   = ActivationMode.NO_ACTIVATION;
    /**
     * Zero matches the NO_ACTIVATION default; nothing ties this length to the mode, so callers
     * must keep the two consistent.
     */
    private int            activationPinLen = 0;
    private int            keyFamily;
    private int            keyType;
    private String         keyId;

    public String getFirmwareVersion()
    {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }

    public int getBatteryStatus()
    {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus)
    {
        this.batteryStatus = batteryStatus;
    }

    public void setActivationMode(ActivationMode activationMode)
    {
        this.activationMode = activationMode;
    }

    public void setActivationPinLen(int activationPinLen)
    {
        this.activationPinLen = activationPinLen;
    }

    public ActivationMode getActivationMode()
    {
        return activationMode;
    }

    public int getActivationPinLen()
    {
        return activationPinLen;
    }

    public int getKeyFamily()
    {
        return keyFamily;
    }

    public void setKeyFamily(int keyFamily)
    {
        this.keyFamily = keyFamily;
    }

    public int getKeyType()
    {
        return keyType;
    }

    public void setKeyType(int keyType)
    {
        this.keyType = keyType;
    }

    public String getKeyId()
    {
        return keyId;
    }

    public void setKeyId(String keyId)
    {
        this.keyId = keyId;
    }
}
