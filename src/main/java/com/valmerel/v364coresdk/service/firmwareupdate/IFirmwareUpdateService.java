/*
 * Contract for Bluetooth firmware updates: connect to a device in boot mode by MAC address, then
 * push a firmware image to it. The image is either a given FirmwareFile or one fetched for a user
 * identity through a V364. Failures surface as FirmwareUpdateException with an error code, and
 * progress goes to the listener.
 */
package com.valmerel.v364coresdk.service.firmwareupdate;

import com.valmerel.v364coresdk.core.platformservice.model.FirmwareFile;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IBTBootloader;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IFirmwareUpdateEvent;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.validationservice.model.IV364;

public interface IFirmwareUpdateService {

    IBTBootloader connectBootDevice(String macAddress) throws FirmwareUpdateException;

    void updateFirmware(IBTBootloader btBootloader, IUserIdentity userIdentity, IV364 v364, IFirmwareUpdateEvent listener) throws FirmwareUpdateException;

    void updateFirmware(IBTBootloader btBootloader, FirmwareFile firmwareFile, IFirmwareUpdateEvent listener) throws FirmwareUpdateException;


}
