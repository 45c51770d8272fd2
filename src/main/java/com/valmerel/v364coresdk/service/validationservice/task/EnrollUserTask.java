/*
 * Callable that enrolls the user on the V364 with a remote init request, then confirms the link
 * with a system polling request. The init call takes the user's key validation UUID and name, plus
 * regCode when one is given. A non-zero init result code is mapped to a specific
 * KeyValidationErrorCode. Polling runs only after init returns 0, and it succeeds on any code of
 * zero or more. A ContextException maps to CONTEXT_ERROR and a PlatformException to
 * V364_NO_CONNECTION, and both keep their original message.
 */
package com.valmerel.v364coresdk.service.validationservice.task;

import com.valmerel.v364coresdk.ContextException;
import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.response.RemoteInitResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.SystemPollingResponse;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnrollUserTask implements Callable<Void> {
    private static final String TAG = "EnrollUserTask";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Init result code that maps to INVALID_INIT_CODE.
     */
    final private int INVITATION_CODE_NOT_VALID_RESCODE = -725;
    /**
     * Init result code that maps to DEVICE_ALREADY_INITIALIZED.
     */
    final private int INVITATION_CODE_ALREADY_USED_RESCODE = -726;

    V364 v364;
    IUserIdentity userIdentity;
    /**
     * Optional registration code; null selects the init call without it.
     */
    String regCode;

    public EnrollUserTask(V364 v364, IUserIdentity userIdentity, String regCode) {
        this.v364 = v364;
        this.userIdentity = userIdentity;
        this.regCode = regCode;
    }

    @Override
    public Void call() throws Exception {
        logger.log(Level.INFO, "Call "+ TAG);

        try {
            RemoteInitResponse res2;
            if (regCode == null) {
                res2 = v364.getiPlarformApi().systemRemoteInit(userIdentity.getKeyValidationUUID(), userIdentity.getName());
            }
            else {
                res2 = v364.getiPlarformApi().systemRemoteInit(userIdentity.getKeyValidationUUID(), userIdentity.getName(), regCode);
            }
            // Only exactly 0 counts as init success, which is stricter than the polling check; a
            // resCode of 1, for example, ends as ENROLL_ERROR.
            if (res2.getResCode() != 0) {

                if (res2.getResCode() == INVITATION_CODE_NOT_VALID_RESCODE){ //invalido
                    throw new KeyValidationException(res2.getMessage(), KeyValidationErrorCode.INVALID_INIT_CODE);
                }
                else if(res2.getResCode() == INVITATION_CODE_ALREADY_USED_RESCODE){ //usato
                    throw new KeyValidationException(res2.getMessage(), KeyValidationErrorCode.DEVICE_ALREADY_INITIALIZED);
                }
                else
                    throw new KeyValidationException(res2.getMessage(), KeyValidationErrorCode.ENROLL_ERROR);
            }

            // Runs only after a successful init; a code of 0 or more returns normally, and a
            // negative code carries the V364's message.
            SystemPollingResponse response = v364.getiPlarformApi().systemPolling(userIdentity.getKeyValidationUUID(), (short)0);
            if (response != null && response.getResCode() >= 0)
                return null;

            if (response != null && response.getResCode() < 0)
                throw new KeyValidationException(response.getMessage(), KeyValidationErrorCode.V364_NO_CONNECTION);

            // Reached only when the polling response is null.
            throw new KeyValidationException("V364 connection error", KeyValidationErrorCode.V364_NO_CONNECTION);

        } catch (ContextException e) {
            throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.CONTEXT_ERROR);
        } catch (PlatformException e) {
            // Here a PlatformException maps to V364_NO_CONNECTION, not V364_UNREACHABLE as in the
            // other polling tasks.
            throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.V364_NO_CONNECTION);
        }
    }
}
