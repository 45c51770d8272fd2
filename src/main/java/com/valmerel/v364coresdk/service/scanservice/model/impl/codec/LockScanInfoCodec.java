/*
 * Turns the service-data payload of a lock advertisement into a list of ILockScanInfo. Each status
 * byte is read at its slot index plus ADV_INDEX_OFFSET. Its low nibble maps to a LockState and its
 * top bit to the always-open flag, while the name and MAC address come from the scan result
 * itself.
 */
package com.valmerel.v364coresdk.service.scanservice.model.impl.codec;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.BtleDeviceScanResult;
import com.valmerel.v364coresdk.model.btproduct.lock.LockState;
import com.valmerel.v364coresdk.service.scanservice.model.ILockScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.impl.LockScanInfo;

import java.util.ArrayList;
import java.util.List;

public class LockScanInfoCodec {

    /**
     * This is the number of status slots read; with 1, only payload byte 2 is used, so the list
     * holds zero or one entry.
     */
    private static final int ADV_INDEXES = 1;
    /**
     * Status bytes start after two leading bytes; the second of these is the one
     * BtleDeviceScanResultCodec checks against the range 16 to 47.
     */
    private static final int ADV_INDEX_OFFSET = 2;

    public static List<ILockScanInfo> encoding(BtleDeviceScanResult btleDeviceScanResult) {
        List<ILockScanInfo> lockScanInfoList = new ArrayList<>();

        // This line throws if service data is absent, and decode returns before calling in that
        // case.
        byte[] values = ((UBytes)btleDeviceScanResult.getAdvData().getServiceDataUuid16().getValue()).toArray();

        for(int i = 0; i < ADV_INDEXES; i++) {
            if (canGetAppStatus(values, i)) {
                // For payload 00 20 81 the status byte is 0x81: low nibble 1 gives PRIVACY_ON, and
                // bit 7 set gives always-open true.
                byte status = values[i + ADV_INDEX_OFFSET];
                lockScanInfoList.add(new LockScanInfo(btleDeviceScanResult.getAdvData().getDeviceName(), btleDeviceScanResult.getDeviceAddress().getAddress().toString(),
                        getStatus(status), isAlwaysOpenActive(status)));
            }
        }
        return lockScanInfoList;
    }

    private static boolean canGetAppStatus(byte[] values, int index) {
        // A payload of exactly two bytes fails this check and produces an empty list instead of an
        // exception.
        return values.length > index + ADV_INDEX_OFFSET;
    }

    // the lower nibble of the status byte holds the lock state
    private static LockState getStatus(byte status) {

        // The mask drops the upper bits, including the always-open bit, so 0x82 and 0x02 both give
        // ALWAYS_OPEN_ON.
        int i = status & 0xF;

        switch (i) {
            case 0x0:
                return LockState.IDLE;
            case 0x1:
                return LockState.PRIVACY_ON;
            case 0x2:
                return LockState.ALWAYS_OPEN_ON;
            case 0x3:
                return LockState.EMERGENCY_ON;
            case 0x4:
                return LockState.LOCKOUT_ON;
            default:
                // Nibbles 5 to 15 yield null, which LockScanInfo stores as its state.
                return null;
        }
    }

    // bit 7 of the status byte flags an active always-open
    private static boolean isAlwaysOpenActive(byte status) {
        // The byte is sign-extended before the shift, so the mask keeps just bit 7: 0x80 is -128,
        // shifting by 7 gives -1, and masking gives 1.
        int i = (status >> 7) & 0x1; return i == 1;
    }
}
