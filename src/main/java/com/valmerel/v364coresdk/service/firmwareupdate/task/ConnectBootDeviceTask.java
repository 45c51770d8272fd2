/*
 * Callable that obtains a bootloader product for a MAC address from the BTProductFactory and opens
 * its Bluetooth connection. It returns the product only once connected.
 */
package com.valmerel.v364coresdk.service.firmwareupdate.task;

import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceFactory;
import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.model.btproduct.bootloader.impl.IseoIBTBootloader;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareErrorCode;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IBTBootloader;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectBootDeviceTask implements Callable<IBTBootloader>{

    private static final String TAG = "ConnectBootDeviceTask";

    private final Logger logger = Logger.getLogger(TAG);


    private String macAddress;
    private BTProductFactory btProductFactory;

    public ConnectBootDeviceTask(String macAddress, BTProductFactory factory) {
        this.macAddress = macAddress;
        this.btProductFactory = factory;
    }

    @Override
    public IBTBootloader call() throws Exception {
        logger.log(Level.INFO, "Call "+ TAG);
        // Asks the factory for an IBTBootloader at this address through the shared
        // BtleV364DeviceFactory. Because of the cast, a product of another class fails with
        // ClassCastException, which the service reports as GENERIC.
        IseoIBTBootloader btBootloader = (IseoIBTBootloader) btProductFactory.getBTProduct(BtleV364DeviceFactory.getInstance(), macAddress, "", IBTBootloader.class);
        // A null product and a failed connect both map to DEVICE_BOOT_CONNECTION_FAIL, so callers
        // can tell them apart only by message.
        if(btBootloader == null)
            throw new FirmwareUpdateException("BTBootloader is null", FirmwareErrorCode.DEVICE_BOOT_CONNECTION_FAIL);
        if(!btBootloader.connect())
            throw new FirmwareUpdateException("BT Connection FAIL", FirmwareErrorCode.DEVICE_BOOT_CONNECTION_FAIL);
        return btBootloader;
    }
}
