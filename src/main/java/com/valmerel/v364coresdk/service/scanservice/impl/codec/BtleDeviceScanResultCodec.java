/*
 * Classifies a Bluetooth LE advertisement and decodes it into scan-info objects. decode accepts
 * only scan results whose 16-bit service data carries the expected UUID. checkProductType then
 * matches the payload against two fixed key payloads or against a product-code range for locks,
 * and that match picks KeyScanInfoCodec or LockScanInfoCodec to build the result.
 */
package com.valmerel.v364coresdk.service.scanservice.impl.codec;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.lang.kvp.IKeyValuePair;
import com.valmerel.io.btle.api.BtleDeviceScanResult;
import com.valmerel.io.btle.api.core.BtUuid;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IBTBootloader;
import com.valmerel.v364coresdk.service.scanservice.model.KeySwState;
import com.valmerel.v364coresdk.service.scanservice.model.impl.codec.KeyScanInfoCodec;
import com.valmerel.v364coresdk.service.scanservice.model.impl.codec.LockScanInfoCodec;
import com.valmerel.v364coresdk.service.validationservice.model.IF9000Application;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BtleDeviceScanResultCodec {

    private static HashMap<String, Type> AdvKeyStaticTypes = new HashMap<String, Type>() {{	put("0a18 f003f04501", IF9000Application.class);
    																						put("0a18 00010001000100000001", IBTBootloader.class);}};

    enum IseoDeviceSupported {F9000OnKey_Application, F9000OnKey_Bootloader, V364Lock};

    /**
     * The 128-bit form, on the Bluetooth base UUID, of a 16-bit service UUID; decode compares it
     * with the string form of the service-data key.
     */
    private static String ISEO_BT_UUID128 = "0000180a-0000-1000-8000-00805f9b34fb";
    /**
     * These exact payloads identify a key running its application and a key in bootloader mode;
     * any other byte sequence falls through to the lock range check.
     */
    private static UBytes CSL_KEY = UBytes.createFromPlainHexString("f003f04501");
    private static UBytes BOOT_KEY = UBytes.createFromPlainHexString("00010001000100000001");


    /**
     * Returns null when the advertisement is not recognised. Otherwise it returns a list holding
     * one IKeyScanInfo for a key, or ILockScanInfo entries for a lock; a lock payload of exactly
     * two bytes yields an empty list.
     */
    public List<?> decode(BtleDeviceScanResult r) {

        IKeyValuePair<BtUuid, UBytes> serviceDataUuid16 = r.getAdvData().getServiceDataUuid16();

        if(serviceDataUuid16 == null) {
            return null;
        } else {
            if (!serviceDataUuid16.getKey().toString().equals(ISEO_BT_UUID128)) {
                return null;
            }
        }



        IseoDeviceSupported ids = checkProductType(serviceDataUuid16.getValue());
        if (ids == null) {
            return null;
        }

        List<?> res = null;

        switch(ids) {

            case F9000OnKey_Application:
                res = Collections.singletonList(KeyScanInfoCodec.encoding(r, KeySwState.APPLICATION));
                break;

            case F9000OnKey_Bootloader:
                res = Collections.singletonList(KeyScanInfoCodec.encoding(r, KeySwState.BOOTLOADER));
                break;

            case V364Lock:
                res = LockScanInfoCodec.encoding(r);
                break;

        }

        return res;
    }

    private IseoDeviceSupported checkProductType(UBytes advData) {

        if (advData.equals(CSL_KEY)) {
            return IseoDeviceSupported.F9000OnKey_Application;
        }
        if (advData.equals(BOOT_KEY)) {
            return IseoDeviceSupported.F9000OnKey_Bootloader;
        }
        // the second byte carries the lock product code
        if ((advData.toArray().length > 1) && (advData.toArray()[1] >= 16) && (advData.toArray()[1] <= 47)) {
            // Java bytes are signed, so a second byte of 0x80 or above is negative and never
            // matches; 0x20 (32) matches, while 0x30 (48) does not.
            return IseoDeviceSupported.V364Lock;
        } return null;
    }
}
