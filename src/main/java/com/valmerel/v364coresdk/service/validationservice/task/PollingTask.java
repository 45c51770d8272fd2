/*
 * Polls the V364 platform in a loop until cancel is called and turns each reply into listener
 * events. The events are autonomous-mode changes, a VALIDATION_SUCCESS result for each
 * SlaveRequest status, and errors. A reply that is null or has a negative result code only reports
 * V364_NO_CONNECTION, and polling continues. An exception from the platform ends the loop after it
 * is reported with CONTEXT_ERROR, V364_NO_CONNECTION or GENERIC.
 */
package com.valmerel.v364coresdk.service.validationservice.task;

import com.valmerel.v364coresdk.ContextException;
import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.response.SystemPollingResponse;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;
import com.valmerel.v364coresdk.service.validationservice.model.IPollingEvent;
import com.valmerel.v364coresdk.service.validationservice.model.KeyValidationResultCode;
import com.valmerel.v364coresdk.service.validationservice.model.impl.ValidationResult;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PollingTask implements Callable<Void> {

    private final static String TAG = "PollingTask";
    private V364 v364;
    private IUserIdentity userIdentity;
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Volatile, so a cancel from another thread is seen by the polling loop. It is checked only
     * after each poll returns, so a poll in progress completes first.
     */
    private volatile Boolean cancelled = false;
    /**
     * Updated only when a listener is set, so it holds the last mode that was actually reported.
     */
    private boolean lastAutonomousMode;

    private IPollingEvent eventListener;

    public PollingTask(V364 v364, IUserIdentity userIdentity, IPollingEvent eventListener) {
        this.v364 = v364;
        this.userIdentity = userIdentity;
        this.eventListener = eventListener;
    }

    public void cancel() {
        this.cancelled = true;
    }


    @Override
    public Void call() throws Exception {
        try {
            logger.log(Level.INFO, "Call " + TAG);
            boolean firstPolling = true;
            do {

                SystemPollingResponse pollingResponse;
                // The extra short 0 argument is sent until the first accepted reply, because
                // firstPolling is cleared only when a reply passes the check below; later polls
                // use the one-argument call.
                if (firstPolling) {
                    pollingResponse = v364.getiPlarformApi().systemPolling(userIdentity.getKeyValidationUUID(), (short) 0);
                } else {
                    pollingResponse  = v364.getiPlarformApi().systemPolling(userIdentity.getKeyValidationUUID());
                }

                if (pollingResponse != null && pollingResponse.getResCode() >= 0) {

                    // The mode is reported on the first accepted reply and afterwards only when it
                    // differs from the last reported value.
                    if (firstPolling || (lastAutonomousMode != pollingResponse.isAutonomousMode())) {
                        if (eventListener != null) {
                            lastAutonomousMode = pollingResponse.isAutonomousMode();
                            eventListener.onAutonomousModeChange(lastAutonomousMode);
                        }
                    }

                    switch (pollingResponse.getRemoteResponseStatus()) {
                        case SlaveRequest:
                            if (eventListener != null) {
                                ValidationResult validationResult = new ValidationResult();
                                validationResult.setKeyValidationResultCode(KeyValidationResultCode.VALIDATION_SUCCESS);
                                eventListener.onValidation(validationResult);
                            }
                            break;
                    }

                    firstPolling = false;
                } else if (eventListener != null) {
                    eventListener.onError(new KeyValidationException("V364 connection error", KeyValidationErrorCode.V364_NO_CONNECTION));
                }

            } while (!cancelled);
        } catch (ContextException e) {
            eventListener.onError(new KeyValidationException(e.getMessage(), KeyValidationErrorCode.CONTEXT_ERROR));
        } catch (PlatformException e) {
            eventListener.onError(new KeyValidationException(e.getMessage(), KeyValidationErrorCode.V364_NO_CONNECTION));
        } catch (Exception e) {
            eventListener.onError(new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC));
        }

        return null;
    }

}
