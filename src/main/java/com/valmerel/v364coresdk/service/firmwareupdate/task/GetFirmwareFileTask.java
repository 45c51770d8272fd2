/*
 * Callable that asks the V364's platform API for a remote system response keyed by the user's key
 * validation UUID. It returns the firmware file that response carries and turns platform errors
 * into FirmwareUpdateException codes.
 */
package com.valmerel.v364coresdk.service.firmwareupdate.task;

import com.valmerel.v364coresdk.ContextException;
import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.FirmwareFile;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareErrorCode;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;
import com.valmerel.v364coresdk.service.model.IUserIdentity;

import java.util.concurrent.Callable;

public class GetFirmwareFileTask implements Callable<FirmwareFile> {

    private V364 v364;
    private IUserIdentity userIdentity;
    private String keyVersion;

    public GetFirmwareFileTask(V364 v364, IUserIdentity userIdentity,String keyVersion) {
        this.v364 = v364;
        // Forwarded as the third request argument; the service passes an empty string.
        this.keyVersion = keyVersion;
        this.userIdentity = userIdentity;
    }

    @Override
    public FirmwareFile call() throws Exception {
        try {
            return v364.getiPlarformApi().systemRemoteRequest(userIdentity.getKeyValidationUUID(), "", keyVersion).getFirmwareFile();
        } catch (ContextException e) {
            throw new FirmwareUpdateException(e.getMessage(), FirmwareErrorCode.CONTEXT_ERROR);
        } catch (PlatformException e) {
            throw new FirmwareUpdateException(e.getMessage(), FirmwareErrorCode.V364_NO_CONNECTION);
        }
    }
}
