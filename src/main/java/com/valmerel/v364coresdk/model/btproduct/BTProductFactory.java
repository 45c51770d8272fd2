/*
 * Builds a BTProduct for a Bluetooth address, choosing both the concrete product class and the
 * link security from the requested product type.
 */
package com.valmerel.v364coresdk.model.btproduct;

import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceFactory;
import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceType;
import com.valmerel.v364coresdk.core.bluethooth.IBtleV364Device;
import com.valmerel.v364coresdk.model.btproduct.bootloader.impl.IseoIBTBootloader;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.IseoApplicationF9000ON;
import com.valmerel.v364coresdk.model.btproduct.lock.iseolock.IseoLock;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IBTBootloader;
import com.valmerel.v364coresdk.service.validationservice.model.IF9000Application;

import java.lang.reflect.Type;

public class BTProductFactory {

    /**
     * Both null checks run before anything is created; name is not checked. productType is
     * compared by identity, so only the exact IF9000Application, IBTBootloader and IseoLock
     * classes match.
     */
    public BTProduct getBTProduct(BtleV364DeviceFactory btleV364DeviceFactory,
                                  String address,
                                  String name,
                                  Type productType) throws IllegalArgumentException {
        if (btleV364DeviceFactory == null)
            throw new IllegalArgumentException("btleV364DeviceFactory can't be null");
        if (address == null)
            throw new IllegalArgumentException("bt address can't be null");

        // Only the bootloader gets an INSECURE device; every other type gets SECURE. For example,
        // IseoLock.class gives a SECURE device wrapped in a new IseoLock.
        BtleV364DeviceType type = (productType == IBTBootloader.class) ?
                BtleV364DeviceType.INSECURE : BtleV364DeviceType.SECURE;
        // The device is created before the type is matched, so an unknown productType still
        // creates a device and then gets null back.
        IBtleV364Device btleV364Device = btleV364DeviceFactory.createBtleV364Device(
                type,
                address);
        if (productType == IF9000Application.class) {
            return new IseoApplicationF9000ON(name, btleV364Device);
        } else if (productType == IBTBootloader.class) {
            return new IseoIBTBootloader(name, btleV364Device);
        } else if (productType == IseoLock.class) {
            return new IseoLock(name, btleV364Device);
        }
        return null;
    }
}
