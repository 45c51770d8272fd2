/*
 * Exposes a CSR-based Bluetooth product as a firmware-update bootloader. Every operation forwards
 * to the inherited CSR system or firmware-upload command through getIseoCsrBTLEDevice, which
 * returns the object itself, so connection and transport state stay in the base class. The upload
 * methods map to the CSR init, per-block upload and apply commands, and each returns that
 * command's outcome.
 */
package com.valmerel.v364coresdk.model.btproduct.bootloader.impl;

import com.valmerel.csr.cmd.Firmware.CsrFirmwareId;
import com.valmerel.csr.cmd.Firmware.CsrFirmwareInfo;
import com.valmerel.v364coresdk.core.bluethooth.IBtleV364Device;
import com.valmerel.v364coresdk.model.btproduct.BTCsrProduct;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IBTBootloader;

import java.util.ArrayList;

public class IseoIBTBootloader extends BTCsrProduct implements IBTBootloader {
    private static final String TAG = "IseoBTBootloader";
    private static final int TIMEOUT_MILLI_CONN = 1000 * 11;

    public IseoIBTBootloader(String deviceName, IBtleV364Device btleDevice){
        super (deviceName, btleDevice);
    }

    /**
     * Uses the class timeout of 11000 ms, so callers need not pick one.
     */
    public Boolean connect() {
        return super.connect(TIMEOUT_MILLI_CONN);
    }

    /**
     * Asks the device for its firmware ids, then sends one info query per id, so the list has one
     * entry per id in the same order; a null id list yields an empty list rather than null.
     */
    public ArrayList<CsrFirmwareInfo> getFirmwareInfos(){
        ArrayList<CsrFirmwareInfo> csrFirmwareInfos = new ArrayList<>();
        ArrayList<CsrFirmwareId> csrFirmwareIds = this.getIseoCsrBTLEDevice().csrSysGetFirmwareIds();
        if (csrFirmwareIds != null) {
            for (CsrFirmwareId id : csrFirmwareIds) {
                CsrFirmwareInfo mCsrFirmwareInfo = this.getIseoCsrBTLEDevice().csrSysFirmwareInfo(id);
                csrFirmwareInfos.add(mCsrFirmwareInfo);
            }
        }
        return csrFirmwareInfos;
    }

    public int getMaxPayload() {
        return getIseoCsrBTLEDevice().csrSysGetMaxPayloadSize();
    }

    public byte[] ping(byte[] data) {
        return getIseoCsrBTLEDevice().csrPing(data);
    }

    /**
     * Passes the total size on with a fixed first argument of 1.
     */
    public boolean initUpload(int size) {
        return getIseoCsrBTLEDevice().csrFuInitUpload(1, size);
    }

    public boolean uploadBlock(int blockNum, byte[] data) {
        return getIseoCsrBTLEDevice().csrFuUploadBlock(blockNum, data);
    }

    public boolean applyFirmware() {
        return getIseoCsrBTLEDevice().csrFuApply();
    }

    /**
     * Returns this, so every call above goes to the inherited CSR methods on the same connection.
     */
    private BTCsrProduct getIseoCsrBTLEDevice(){
        return this;
    }
}
