/*
 * Callable that polls the V364 for the user's key validation UUID and returns the encoder id
 * reported in the response. A PlatformException from the request becomes a KeyValidationException
 * with V364_UNREACHABLE. Every other failure becomes V364_NO_CONNECTION, with the response message
 * when there is one.
 */
package com.valmerel.v364coresdk.service.validationservice.task;

import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.response.SystemPollingResponse;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EncoderIdTask implements Callable<Integer>  {
    private static final String TAG = "EncoderIdTask";
    private final Logger logger = Logger.getLogger(TAG);
    private V364 v364;
    private IUserIdentity userIdentity;

    public EncoderIdTask(V364 v364, IUserIdentity userIdentity) {
        this.v364 = v364;
        this.userIdentity = userIdentity;
    }

    @Override
    public Integer call() throws Exception {
        try {
            logger.log(Level.INFO, "Call "+ TAG);
            SystemPollingResponse response = v364.getiPlarformApi().systemPolling(userIdentity.getKeyValidationUUID(), (short)0);

            // A result code of 0 or more yields the encoder id; for example, resCode 0 returns
            // getEncoderId as is.
            if (response != null && response.getResCode() >= 0)
                return response.getEncoderId();

            // Negative codes pass the V364's own message on to the caller.
            if (response != null && response.getResCode() < 0)
                throw new KeyValidationException(response.getMessage(), KeyValidationErrorCode.V364_NO_CONNECTION);

            // Reached only when the response is null, so a generic message is used.
            throw new KeyValidationException("V364 connection error", KeyValidationErrorCode.V364_NO_CONNECTION);

        } catch (PlatformException e) {
            throw new KeyValidationException("V364 unreachable", KeyValidationErrorCode.V364_UNREACHABLE);
        }
    }
}
