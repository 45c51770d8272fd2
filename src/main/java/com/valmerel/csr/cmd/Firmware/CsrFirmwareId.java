/*
 * Holds a five-byte firmware identifier: a four-byte device id followed by a one-byte type code.
 * It can be built from raw bytes or from its two values, and encode writes it back in the same
 * layout. Equality and hashing use both fields.
 */
package com.valmerel.csr.cmd.Firmware;

import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.utils.CsrUtils;

public class CsrFirmwareId {
    public static final int FIRMWARE_ID_SIZE = 5;
    private int deviceId;
    private byte typeCode;

    public CsrFirmwareId(byte[] firmwareId) throws UnknownErrorException {
        // Only an array of exactly FIRMWARE_ID_SIZE bytes is decoded; any other length leaves
        // deviceId and typeCode at 0 and throws nothing.
        if (firmwareId.length == FIRMWARE_ID_SIZE) {
            this.typeCode = firmwareId[4];
            // Bytes 0–3 are given to CsrUtils.decodeInteger as the device id.
            byte[] d = CsrUtils.subArray(firmwareId, 0, 4);
            this.deviceId = CsrUtils.decodeInteger(d);
        }
    }

    public CsrFirmwareId(int deviceId, byte typeCode) {
        this.deviceId = deviceId;
        this.typeCode = typeCode;
    }


    public byte[] encode() throws UnknownErrorException {
        byte[] bytes = new byte[FIRMWARE_ID_SIZE];

        // Encodes the id in 4 bytes at indexes 0–3, so the layout matches the byte-array
        // constructor.
        byte[] deviceId = CsrUtils.numberToByteArray(this.deviceId, 4);
        System.arraycopy(deviceId, 0, bytes, 0, 4);
        bytes[4] = this.typeCode;

        return bytes;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public byte getTypeCode() {
        return typeCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CsrFirmwareId that = (CsrFirmwareId) o;

        if (deviceId != that.deviceId) return false;
        return typeCode == that.typeCode;
    }

    @Override
    public int hashCode() {
        int result = deviceId;
        // typeCode is a signed byte, so a code of 0xFF adds -1. Example: deviceId 2 and typeCode 3
        // give 31*2+3 = 65.
        result = 31 * result + (int) typeCode;
        return result;
    }

    @Override
    public String toString() {
        return "CsrFirmwareId{" +
                "deviceId=" + deviceId +
                ", typeCode=" + typeCode +
                '}';
    }
}
