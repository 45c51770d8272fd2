/*
 * Builds a DroidFirmwareUpdateService. It first makes sure the shared BtleV364DeviceFactory
 * singleton exists, initializing it with the default adapter of the Android Bluetooth driver. Any
 * driver, context or device-factory failure is turned into a FirmwareUpdateException.
 */
package com.valmerel.v364droidsdk.service.firmwareupdate;

import com.valmerel.io.btle.api.IBtleManager;
import com.valmerel.io.btle.api.exception.BtleDriverException;
import com.valmerel.io.btle.driver.android.BtleDriverAndroid;
import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceException;
import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceFactory;
import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.service.firmwareupdate.IFirmwareUpdateServiceFactory;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareErrorCode;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;
import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364droidsdk.AndroidContextException;

/**
 * Factory to be used to obtain a new instance of {@link DroidFirmwareUpdateService}.
 */
public class DroidFirmwareUpdateServiceFactory implements IFirmwareUpdateServiceFactory {

    @Override
    public DroidFirmwareUpdateService createFirmwareUpdateServiceFactory() throws FirmwareUpdateException {

        try {
            // The device factory is initialized only once; later calls reuse the existing instance
            // and never fetch the Bluetooth manager.
            if (BtleV364DeviceFactory.getInstance() == null) {
                IBtleManager manager =  BtleDriverAndroid.getInstance(AndroidContext.getContext()).getBtManager();
                BtleV364DeviceFactory.initialize(manager.getDefaultAdapter());
            }
            return new DroidFirmwareUpdateService(new BTProductFactory());
        }
        catch (BtleDriverException | AndroidContextException | BtleV364DeviceException e) {
            // All three failure types map to CONTEXT_ERROR and keep only the original message, not
            // the cause.
            throw new FirmwareUpdateException(e.getMessage(), FirmwareErrorCode.CONTEXT_ERROR);
        }
    }

}
