/*
 * Runs one exchange of a key validation. The raw data read from the key goes to the V364 platform,
 * the platform's reply goes back to the key, and the reply's status becomes a ValidationResult.
 * While a blocking platform call or PIN prompt is under way, a KeepAliveTask runs on a private
 * single-thread executor. startKeepAlive starts it, stopKeepAlive stops it, and call stops it and
 * shuts that executor down in its finally block. When the platform gives no reply or throws
 * PlatformException, validationStep falls back to PIN activation if the key reports
 * ACTIVATION_BASIC and a PIN listener is set. The paths that give up send a disconnect to the key.
 */
package com.valmerel.v364coresdk.service.validationservice.task;

import com.valmerel.v364coresdk.ContextException;
import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.KeyInfo;
import com.valmerel.v364coresdk.core.platformservice.model.RemoteResponseStatus;
import com.valmerel.v364coresdk.core.platformservice.model.response.RemoteRequestResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.WebResponse;
import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.KeyCodecException;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.IseoApplicationF9000ON;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.response.NotifyResultResponse;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;
import com.valmerel.v364coresdk.service.validationservice.model.IActivationPinCodeEvent;
import com.valmerel.v364coresdk.service.validationservice.model.IActivationPinRequested;
import com.valmerel.v364coresdk.service.validationservice.model.KeyActivationResultCode;
import com.valmerel.v364coresdk.service.validationservice.model.KeyValidationResultCode;
import com.valmerel.v364coresdk.service.validationservice.model.PinActivationModeCode;
import com.valmerel.v364coresdk.service.validationservice.model.impl.ActivationPinRequested;
import com.valmerel.v364coresdk.service.validationservice.model.impl.ActivationResult;
import com.valmerel.v364coresdk.service.validationservice.model.impl.ValidationResult;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * call can return null when the platform status is not one that parseV364Response handles, and
 * KeyValidationTask treats that null as no result for the round.
 */
public class KeyValidationStepTask implements Callable<ValidationResult> {

    private final static String TAG = "KeyValidationStepTask";
    private V364 v364;
    private IUserIdentity userIdentity;
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Raw payload read from the key; it is passed unchanged as the request to the platform.
     */
    String keyData;

    private IseoApplicationF9000ON iseoApplicationF9000ON;
    private IActivationPinCodeEvent activationPinCodeListener;

    /**
     * With one thread, at most one keep-alive task runs at a time. Once call has shut this
     * executor down, the executor rejects any later submit, so an instance serves one call.
     */
    private ExecutorService keepAliveExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set together with keepAliveTask by startKeepAlive and cleared together by stopKeepAlive,
     * which acts only when both are non-null.
     */
    private Future<Void> keepAliveFuture;
    private KeepAliveTask keepAliveTask = null;

    public KeyValidationStepTask(IseoApplicationF9000ON iseoApplicationF9000ON,
                                 V364 v364, IUserIdentity userIdentity, String keyData,
                                 IActivationPinCodeEvent activationPinCodeListener) {

        this.iseoApplicationF9000ON = iseoApplicationF9000ON;
        this.keyData = keyData;

        this.v364 = v364;
        this.userIdentity = userIdentity;
        this.activationPinCodeListener = activationPinCodeListener;
    }

    @Override
    public ValidationResult call() throws Exception {

        logger.log(Level.INFO, "Call " + TAG);

        try {
            ValidationResult validationResult = validationStep(keyData);
            return validationResult;
        } finally {
            // Runs on success and on exception, so a keep-alive left running by an exception path
            // is stopped before the executor is shut down.
            stopKeepAlive();
            keepAliveExecutor.shutdown();
        }
    }

    /**
     * Sends keyRequest to the platform and forwards the reply to the key. It returns the parsed
     * result, a PIN activation result, or VALIDATION_HTTP_PHYSICAL_ERROR, or it throws
     * KeyValidationException with CONTEXT_ERROR, V364_NO_CONNECTION or KEY_DISCONNECTED.
     */
    private ValidationResult validationStep(String keyRequest) throws KeyValidationException {
        try {

            // Started before the platform request because that call blocks until the platform
            // answers; it is stopped right after the call returns.
            startKeepAlive();

            // send raw data to V364
            logger.log(Level.INFO, "Send from F9000ON to V364: " + keyRequest);

            // API TO V364
            RemoteRequestResponse remoteRequestResponseV364 = v364.getiPlarformApi().systemRemoteRequest(this.userIdentity.getKeyValidationUUID(), keyRequest);

            stopKeepAlive();

            ValidationResult validationResult;
            // A null reply is handled like a lost platform: PIN activation is tried first, and
            // only if it does not apply is the key disconnected and VALIDATION_HTTP_PHYSICAL_ERROR
            // returned.
            if (remoteRequestResponseV364 == null) {

                // PIN
                validationResult = activationByPinCodeTask();
                if (validationResult != null) {
                    return validationResult;
                }

                validationResult = new ValidationResult();
                logger.log(Level.INFO, "V364 response is null");
                validationResult.setKeyValidationResultCode(KeyValidationResultCode.VALIDATION_HTTP_PHYSICAL_ERROR);

                logger.log(Level.INFO, "Key disconnection");
                iseoApplicationF9000ON.sendDisconnectPK(true);
                return validationResult;
            }
            logger.log(Level.INFO, "Send from V364 to F9000: " + remoteRequestResponseV364.getData());

            if (remoteRequestResponseV364.getData() != null) {

                // If the key has dropped, the reply is still forwarded when it equals one of two
                // fixed payloads; any other payload raises KEY_DISCONNECTED instead of being sent.
                if ((!iseoApplicationF9000ON.isConnected()) && (!"CCFE92931501A8303030314338444403".equals(remoteRequestResponseV364.getData())) && (!"CC9D9100".equals(remoteRequestResponseV364.getData()))) {

                    throw new KeyValidationException("Key is disconnected", KeyValidationErrorCode.KEY_DISCONNECTED);
                }

                iseoApplicationF9000ON.sendV364Data(remoteRequestResponseV364.getData());

            }

            // A second stop does nothing, because stopKeepAlive returns at once when the future is
            // already cleared or finished.
            stopKeepAlive();

            // Parsed even when getData is null, because the result comes from the status fields
            // and not from the forwarded payload.
            ValidationResult vs = parseV364Response(remoteRequestResponseV364);

            return vs;


        } catch (ContextException e) {
            // A context failure stops the keep-alive and drops the key before it reports
            // CONTEXT_ERROR; no PIN fallback is tried on this path.
            stopKeepAlive();
            iseoApplicationF9000ON.sendDisconnectPK(true);
            throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.CONTEXT_ERROR);

        } catch (PlatformException e) {

            // Unlike the context case, a platform failure can still be recovered by PIN
            // activation; a non-null activation result replaces the error.
            ValidationResult validationResult = activationByPinCodeTask();
            if (validationResult != null) {
                return validationResult;
            }

            stopKeepAlive();
            iseoApplicationF9000ON.sendDisconnectPK(true);
            throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.V364_NO_CONNECTION);
        }
    }

    /**
     * Stops any earlier keep-alive first so a second one is never queued behind it on the single
     * thread. It then submits a fresh task bound to the same key application.
     */
    private void startKeepAlive() {
        stopKeepAlive();
        keepAliveTask = new KeepAliveTask(iseoApplicationF9000ON);
        keepAliveFuture = keepAliveExecutor.submit(keepAliveTask);
    }

    /**
     * Ends the task through its own cancel method and then blocks on get until the task has
     * finished. The fields are cleared only when the task was still running. An exception from get
     * is swallowed, so stopping never fails the caller.
     */
    private void stopKeepAlive() {
        try {
            if (keepAliveFuture != null && keepAliveTask != null) {
                if (!keepAliveFuture.isCancelled() && !keepAliveFuture.isDone()) {
                    keepAliveTask.cancel();
                    keepAliveFuture.get();
                    keepAliveTask = null;
                    keepAliveFuture = null;
                }
            }
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    /**
     * Maps the platform status to a result. OperationEnd and AutoFwUpdateRequest take their code
     * from the operation result. SlaveFwUpdate and AutoFwUpdate give GO_TO_BOOT only when a
     * firmware file came with them. Any other status, or a reply that is not a
     * RemoteRequestResponse, gives null.
     */
    private ValidationResult parseV364Response(WebResponse webResponseV364) {

        ValidationResult validationStep = new ValidationResult();
        validationStep.setUpdateFirmwareRequested(false);
        validationStep.setApiVersion(webResponseV364.getmApiVersion());

        if (webResponseV364 instanceof RemoteRequestResponse) {
            RemoteRequestResponse remoteRequestResponse = (RemoteRequestResponse) webResponseV364;

            KeyInfo keyInfo = remoteRequestResponse.getKeyInfo();
            if (keyInfo != null) {
                // The KeyInfo is marked for firmware update only for AutoFwUpdateRequest, and the
                // same object is the one placed in the result.
                keyInfo.setFwToUpdate(remoteRequestResponse.getRemoteResponseStatus() == RemoteResponseStatus.AutoFwUpdateRequest);
            }
            String details = remoteRequestResponse.getResultsDetails();

            switch (remoteRequestResponse.getRemoteResponseStatus()) {

                // For example, AutoFwUpdateRequest with OpSuccess gives updateFirmwareRequested
                // true, the new firmware version, and VALIDATION_SUCCESS from the shared block
                // below.
                case AutoFwUpdateRequest:
                    validationStep.setUpdateFirmwareRequested(true);
                    validationStep.setNewFirmwareVersion(remoteRequestResponse.getFirmwareVersion());
                    // falls through to set the operation result as well

                case OperationEnd:
                    KeyValidationResultCode keyValidationResultCode;
                    switch (remoteRequestResponse.getRemoteResponseResult()) {
                        case OpSuccess:
                            keyValidationResultCode = KeyValidationResultCode.VALIDATION_SUCCESS;
                            break;
                        case OpLogicalError:
                            keyValidationResultCode = KeyValidationResultCode.VALIDATION_LOGICAL_ERROR;
                            break;
                        case OpPhisicalError:
                            keyValidationResultCode = KeyValidationResultCode.VALIDATION_ATLAS_PHYSICAL_ERROR;
                            break;
                        default:
                            keyValidationResultCode = KeyValidationResultCode.NO_RESULT;
                            break;
                    }
                    validationStep.setKeyValidationResultCode(keyValidationResultCode);
                    validationStep.setKeyInfo(keyInfo);
                    validationStep.setValidationDetails(details);
                    break;

                case SlaveFwUpdate:
                case AutoFwUpdate:

                    // Without a firmware file, null is returned, and the calling loop treats the
                    // round as having no result.
                    if (remoteRequestResponse.getFirmwareFile() != null) {
                        validationStep.setKeyValidationResultCode(KeyValidationResultCode.GO_TO_BOOT);
                        validationStep.setKeyInfo(keyInfo);
                        validationStep.setValidationDetails(details);
                        validationStep.setKeyFirmwareFile(remoteRequestResponse.getFirmwareFile());
                    } else {
                        validationStep = null;
                    }
                    break;

                default:
                    validationStep = null;
                    break;
            }

        } else {
            validationStep = null;
        }

        return validationStep;
    }


    /**
     * Returns null when PIN activation does not apply, which lets both callers fall back to their
     * own error handling. Otherwise it asks the listener for a PIN and returns the key's
     * activation outcome.
     */
    private ValidationResult activationByPinCodeTask() throws KeyValidationException {
        logger.log(Level.INFO, "activationByPinCodeTask");

        // Check if ACTIVATION_BASIC
        IActivationPinRequested pinRequested = checkActivationMode();

        if ((pinRequested != null) && (activationPinCodeListener != null)) {

            logger.log(Level.INFO, "onActivationPinCodeRequested");

            // Checked before prompting, so no PIN is requested for a key that is already
            // disconnected.
            if (!iseoApplicationF9000ON.isConnected()) {
                throw new KeyValidationException("Key is disconnected", KeyValidationErrorCode.KEY_DISCONNECTED);
            }

            // The listener call blocks until a PIN is supplied, so the keep-alive covers that
            // whole wait; a ping goes to the key just before it.
            startKeepAlive();
            iseoApplicationF9000ON.ping();
            String pin = activationPinCodeListener.onActivationPinCodeRequested(pinRequested);
            stopKeepAlive();

            // Checked again because the key may have dropped while waiting for the PIN.
            if (!iseoApplicationF9000ON.isConnected()) {
                throw new KeyValidationException("Key is disconnected", KeyValidationErrorCode.KEY_DISCONNECTED);
            }

            try {
                NotifyResultResponse nr = activateByPinCode(pin);
                return getValidationResultFromNotifyResponse(nr);
            } catch (KeyCodecException e) {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        }

        return null;
    }

    /**
     * Returns a request that carries ACTIVATION_BASIC and the PIN length from the key
     * presentation, or null for any other activation mode.
     */
    private IActivationPinRequested checkActivationMode()
    {
        ActivationPinRequested activationPinRequested = new ActivationPinRequested();
        switch (iseoApplicationF9000ON.getKeyPresentation().getActivationMode())
        {
            case ACTIVATION_BASIC:
                logger.log(Level.INFO, "ACTIVATION_BASIC available");

                activationPinRequested.setPinActivationModeCode(PinActivationModeCode.ACTIVATION_BASIC);
                activationPinRequested.setPinLength(iseoApplicationF9000ON.getKeyPresentation().getActivationPinLen());
                break;
            default:
                logger.log(Level.INFO, "NO_ACTIVATION available");
                activationPinRequested = null;

        }
        return activationPinRequested;
    }

    private NotifyResultResponse activateByPinCode(String pin) throws KeyCodecException {

        logger.log(Level.INFO, "activateByPinCode");


        // Only the length is checked, 4 to 6 characters. For example, "123" or a null PIN never
        // reaches the key and goes to the branch below.
        if ((pin != null) && (pin.length() == 4 || pin.length() == 5 || pin.length() == 6)) {

            NotifyResultResponse nr = iseoApplicationF9000ON.activateByPinCode(pin);

            return nr;
        } else {
            // invalid pin: logical error signal, pin-not-valid result
            NotifyResultResponse nr = new NotifyResultResponse();
            nr.setSignals(1);
            nr.setResult(4);

            // The key is disconnected even though a result is still returned to the caller.
            iseoApplicationF9000ON.sendDisconnectPK(true);
            return nr;
        }

    }

    /**
     * Combines two independent mappings: the notify result gives the activation code and the
     * signals give the validation code. For example, signals 1 with result 4 yields
     * VALIDATION_LOGICAL_ERROR with ACTIVATION_PIN_CODE_NOT_VALID. Unlisted values fall to
     * ACTIVATION_GENERIC_ERROR and NO_RESULT.
     */
    ValidationResult getValidationResultFromNotifyResponse(NotifyResultResponse nr) {
        ValidationResult validationResult = new ValidationResult();

        ActivationResult result = new ActivationResult();

        switch (nr.getResult()) {
            case 0:
                result.setKeyActivationResultCode(KeyActivationResultCode.ACTIVATION_SUCCESS);
                break;
            case 6:
                result.setKeyActivationResultCode(KeyActivationResultCode.ACTIVATION_NOT_VALIDATED);
                break;
            case 4:
                result.setKeyActivationResultCode(KeyActivationResultCode.ACTIVATION_PIN_CODE_NOT_VALID);
                break;
            case 7:
                result.setKeyActivationResultCode(KeyActivationResultCode.ACTIVATION_SUSPENDED);
                break;
            case 15:
                result.setKeyActivationResultCode(KeyActivationResultCode.ACTIVATION_USELESS_FUNCTION);
                break;
            case 5:
                result.setKeyActivationResultCode(KeyActivationResultCode.ACTIVATION_OUT_OF_DATE_VALIDITY);
                break;
            default:
                result.setKeyActivationResultCode(KeyActivationResultCode.ACTIVATION_GENERIC_ERROR);
                break;
        }


        switch (nr.getSignals()) {
            case 0:
                validationResult.setKeyValidationResultCode(KeyValidationResultCode.VALIDATION_SUCCESS);
                break;
            case 1:
                validationResult.setKeyValidationResultCode(KeyValidationResultCode.VALIDATION_LOGICAL_ERROR);
                break;
            // Signals 3 is reported the same way as 1, as a logical error.
            case 3:
                validationResult.setKeyValidationResultCode(KeyValidationResultCode.VALIDATION_LOGICAL_ERROR);
                break;
            case 2:
                validationResult.setKeyValidationResultCode(KeyValidationResultCode.VALIDATION_BT_PHYSICAL_ERROR);
                break;
            default:
                validationResult.setKeyValidationResultCode(KeyValidationResultCode.NO_RESULT);
                break;
        }


        validationResult.setActivationResult(result);
        // Key info is rebuilt from the key's own presentation rather than from the platform, and
        // its last field is left null.
        validationResult.setKeyInfo(new KeyInfo(this.iseoApplicationF9000ON.getKeyPresentation().getKeyFamily(),
                this.iseoApplicationF9000ON.getKeyPresentation().getKeyType(),
                this.iseoApplicationF9000ON.getKeyPresentation().getBatteryStatus(),
                this.iseoApplicationF9000ON.getKeyPresentation().getKeyId(),
                this.iseoApplicationF9000ON.getKeyPresentation().getFirmwareVersion(),
                null));

        return validationResult;
    }

}
