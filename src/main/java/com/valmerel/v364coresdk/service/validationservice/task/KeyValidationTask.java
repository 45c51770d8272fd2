/*
 * Drives a whole key validation as a series of rounds. The key's presentation is the first
 * payload, and each round runs a KeyValidationStepTask on a private single-thread executor and
 * waits for it. The next payload is the next raw data read from the key. Rounds continue while the
 * key stays connected, new data arrives, and the kept result is null or GO_TO_BOOT. On a normal
 * exit the key is disconnected and the latest non-null result is returned; errors from a step
 * surface as KeyValidationException.
 */
package com.valmerel.v364coresdk.service.validationservice.task;

import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.IseoApplicationF9000ON;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;
import com.valmerel.v364coresdk.service.validationservice.model.IActivationPinCodeEvent;
import com.valmerel.v364coresdk.service.validationservice.model.KeyValidationResultCode;
import com.valmerel.v364coresdk.service.validationservice.model.impl.ValidationResult;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KeyValidationTask implements Callable<ValidationResult> {

    private static final String TAG = "KeyValidationTask";

    private IseoApplicationF9000ON f9000Application;
    private V364 v364;
    private IUserIdentity userIdentity;
    private IActivationPinCodeEvent activationPinCodeListener;
    private static int VALIDATION_STEP_TIMEOUT_SECOND = 30;
    private final Logger logger = Logger.getLogger(TAG);
    private ExecutorService validationStepExecutor = Executors.newSingleThreadExecutor();
    private CountDownLatch countDownLatch = new CountDownLatch(1);

    private String f9000DataReceived = null;
    private Boolean f9000Connected = true;
    private ValidationResult result = null;
    private KeyValidationException keyValidationException = null;

    public KeyValidationTask(IseoApplicationF9000ON f9000Application, V364 v364, IUserIdentity userIdentity, IActivationPinCodeEvent activationPinCodeListener) {
        this.f9000Application = f9000Application;
        this.v364 = v364;
        this.userIdentity = userIdentity;
        this.activationPinCodeListener = activationPinCodeListener;
    }

    @Override
    public ValidationResult call() throws Exception {
        logger.log(Level.INFO, "Call " + TAG);
        try {
            f9000DataReceived = f9000Application.getPresentation();
            ValidationResult result = null;
            while (true) {
                boolean go_processing = false;

                // A new step task is built for each round, each with its own keep-alive executor,
                // and the single-thread executor runs the rounds one after another.
                Future<ValidationResult> futureResult = validationStepExecutor.submit(new KeyValidationStepTask(f9000Application, v364, userIdentity, f9000DataReceived, activationPinCodeListener));

                if ((result == null) || (result.getKeyValidationResultCode() == KeyValidationResultCode.GO_TO_BOOT)) {
                    // Blocks without a time limit until the step ends; a null step result does not
                    // overwrite a GO_TO_BOOT result kept from an earlier round.
                    ValidationResult validationResult = futureResult.get();
                    if (validationResult != null) {
                        result = validationResult;
                    }

                    // Another round runs only while the key is connected and there is no result
                    // yet or the result is GO_TO_BOOT. The latest non-null result is kept and is
                    // the one returned.
                    if ((f9000Application.isConnected()) && ((result == null) || (result.getKeyValidationResultCode() == KeyValidationResultCode.GO_TO_BOOT))) {
                        f9000DataReceived = f9000Application.receiveRawData();
                        if (f9000DataReceived != null) {
                            go_processing = true;
                        }
                    } else {
                        logger.log(Level.INFO, "Result code: " + (result != null ? result.getKeyValidationResultCode() : null));
                    }
                }
                f9000Connected = f9000Application.isConnected();
                // Example: the first round returns GO_TO_BOOT and the key stays connected and
                // sends more data, so a second round runs. If that round returns
                // VALIDATION_SUCCESS, no more data is read and the loop stops here.
                if (!f9000Connected || !go_processing) break;
            }

            f9000Application.disconnect();
            return result;

        } catch (InterruptedException | ExecutionException e) {
            // A KeyValidationException thrown inside the step is rethrown unchanged with its error
            // code; anything else, an interrupt included, becomes GENERIC.
            if (e.getCause() instanceof KeyValidationException) {
                throw (KeyValidationException) e.getCause();
            } else {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        } finally {
            // Runs on every exit, while the key is disconnected only on the normal path.
            validationStepExecutor.shutdown();
        }
    }
}
