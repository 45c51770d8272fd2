/*
 * Factory contract that yields an IFirmwareUpdateService and reports failure as
 * FirmwareUpdateException.
 */
package com.valmerel.v364coresdk.service.firmwareupdate;

import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;

public interface IFirmwareUpdateServiceFactory {
    IFirmwareUpdateService createFirmwareUpdateServiceFactory() throws FirmwareUpdateException;
}
