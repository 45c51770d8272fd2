/*
 * Read-only view of a key: serial number, battery level, family, type, firmware version, update
 * flag and extra details.
 */
package com.valmerel.v364coresdk.service.validationservice.model;

public interface IKeyInfo {
    public String getKeySerialNumber();

    public int getBatteryLevel();

    public int getKeyFamily();

    public int getKeyType();


    public String getFwVersion();

    public boolean isFwToUpdate();

    public IKeyExtraInfo getExtraInfo();
}
