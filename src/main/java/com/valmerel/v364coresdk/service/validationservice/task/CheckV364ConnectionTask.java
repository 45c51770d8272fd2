/*
 * Callable that checks whether the V364 answers a system polling request for the user's key
 * validation UUID, and returns null on success. A null response or a negative result code becomes
 * a KeyValidationException with V364_NO_CONNECTION. A PlatformException from the request becomes
 * V364_UNREACHABLE. This way, callers can tell a V364 that answered with an error from one whose
 * request failed.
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

public class CheckV364ConnectionTask implements Callable<Void> {
    private static final String TAG = "CheckV364ConnectionTask";
    private final Logger logger = Logger.getLogger(TAG);

    private V364 v364;
    private IUserIdentity userIdentity;

    public CheckV364ConnectionTask(V364 v364, IUserIdentity userIdentity){
        this.v364 = v364;
        this.userIdentity = userIdentity;
    }

    @Override
    public Void call() throws Exception {
        try {
            logger.log(Level.INFO, "Call " + TAG);
            // The second argument is 0 cast to short, and nothing in the response except its
            // result code is used here.
            SystemPollingResponse response = v364.getiPlarformApi().systemPolling(userIdentity.getKeyValidationUUID(), (short)0);

            // Result codes of zero or more count as success; for example, -1 fails and 0 passes.
            if (response == null || response.getResCode() < 0)
                throw new KeyValidationException("V364 connection error", KeyValidationErrorCode.V364_NO_CONNECTION);

            return null;

        } catch (PlatformException e) {
            // The PlatformException is not attached, so only the fixed message and error code
            // reach the caller.
            throw new KeyValidationException("V364 unreachable", KeyValidationErrorCode.V364_UNREACHABLE);
        }
    }
}
