/*
 * Builds a KeyScanInfo from a scan result. It uses the device address string as the uuid, the
 * advertised device name as the name, and the software state the caller chose from the payload.
 */
package com.valmerel.v364coresdk.service.scanservice.model.impl.codec;

import com.valmerel.io.btle.api.BtleDeviceScanResult;
import com.valmerel.v364coresdk.service.scanservice.model.IKeyScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.KeySwState;
import com.valmerel.v364coresdk.service.scanservice.model.impl.KeyScanInfo;

public class KeyScanInfoCodec {

    public static IKeyScanInfo encoding(BtleDeviceScanResult scanResult, KeySwState swState) {
        return new KeyScanInfo(scanResult.getDeviceAddress().getAddress().toString(), scanResult.getAdvData().getDeviceName(),
                swState);
    }
}
