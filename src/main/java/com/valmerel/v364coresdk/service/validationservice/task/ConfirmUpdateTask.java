/*
 * Callable that sends a system remote request with the user's key validation UUID, an empty string
 * and the given appValue flag, and returns null on success. A negative result code becomes a
 * KeyValidationException that carries the response message and V364_NO_CONNECTION. A
 * PlatformException from the request becomes V364_UNREACHABLE with a fixed message.
 */
package com.valmerel.v364coresdk.service.validationservice.task;

import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.response.RemoteRequestResponse;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfirmUpdateTask implements Callable<Void> {
    private static final String TAG = "ConfirmUpdateTask";
    private final Logger logger = Logger.getLogger(TAG);

    private V364 v364;
    private IUserIdentity userIdentity;
    /**
     * Boxed flag passed on unchanged as the third request argument.
     */
    private Boolean appValue;

    public ConfirmUpdateTask(V364 v364,IUserIdentity userIdentity,Boolean appValue){
        this.v364 = v364;
        this.userIdentity = userIdentity;
        this.appValue = appValue;

    }

    @Override
    public Void call() throws Exception {
        try {
            logger.log(Level.INFO, "Call " + TAG);
            RemoteRequestResponse response = v364.getiPlarformApi().systemRemoteRequest(userIdentity.getKeyValidationUUID(), "", appValue);

            // Zero or positive result codes succeed; on failure, the V364's own message becomes
            // the exception text.
            if (response.getResCode() < 0)
                throw new KeyValidationException(response.getMessage(), KeyValidationErrorCode.V364_NO_CONNECTION);

            return null;

        } catch (PlatformException e) {
            throw new KeyValidationException("V364 unreachable", KeyValidationErrorCode.V364_UNREACHABLE);
        }
    }
}
