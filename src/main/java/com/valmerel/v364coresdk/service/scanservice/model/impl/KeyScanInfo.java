/*
 * Plain value holder for a scanned key. The constructor stores all three values and the getters
 * return them unchanged; with no setters, they stay fixed after construction.
 */
package com.valmerel.v364coresdk.service.scanservice.model.impl;

import com.valmerel.v364coresdk.service.scanservice.model.IKeyScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.KeySwState;

public class KeyScanInfo implements IKeyScanInfo {

    /**
     * KeyScanInfoCodec fills uuid with the device address string, not with a Bluetooth UUID.
     */
    private String uuid, name;
    private KeySwState keySwState;


    public KeyScanInfo(String uuid, String name, KeySwState keySwState) {
        this.uuid = uuid;
        this.name = name;
        this.keySwState = keySwState;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public KeySwState getKeySwState() {
        return keySwState;
    }

    @Override
    public String getName() {
        return name;
    }
}
