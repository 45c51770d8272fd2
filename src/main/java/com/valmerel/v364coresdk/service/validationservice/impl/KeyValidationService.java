/*
 * Implements the key validation service by running each blocking operation as a task on one of
 * three single-thread executors: HTTP calls to the V364 on httpExecutor, key connection,
 * keep-alive and validation on btExecutor, and polling on pollingExecutor. Most methods submit a
 * task and block on get, so work on one executor runs one task at a time in submission order. A
 * KeyValidationException thrown inside a task is rethrown as is, and other failures become
 * GENERIC. The long-running keep-alive and polling tasks keep their task and future in fields so
 * the stop methods can cancel them and wait. The factories, scan manager and identity are
 * protected fields for a subclass to set.
 */
package com.valmerel.v364coresdk.service.validationservice.impl;

import com.valmerel.soap.logger.SoapLoggerFactory;
import com.valmerel.v364coresdk.core.bluethooth.BtleV364DeviceFactory;
import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.FirmwareFile;
import com.valmerel.v364coresdk.model.btproduct.BTCsrProduct;
import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.IseoApplicationF9000ON;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.model.v364.V364Factory;
import com.valmerel.v364coresdk.service.firmwareupdate.IFirmwareUpdateService;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IBTBootloader;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IFirmwareUpdateEvent;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.scanservice.exception.ScanManagerException;
import com.valmerel.v364coresdk.service.scanservice.impl.BTScanManagerService;
import com.valmerel.v364coresdk.service.scanservice.model.IKeyScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.KeySwState;
import com.valmerel.v364coresdk.service.validationservice.IKeyValidationService;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;
import com.valmerel.v364coresdk.service.validationservice.model.IActivationPinCodeEvent;
import com.valmerel.v364coresdk.service.validationservice.model.IF9000Application;
import com.valmerel.v364coresdk.service.validationservice.model.IPollingEvent;
import com.valmerel.v364coresdk.service.validationservice.model.IV364;
import com.valmerel.v364coresdk.service.validationservice.model.IValidationResult;
import com.valmerel.v364coresdk.service.validationservice.model.KeyValidationResultCode;
import com.valmerel.v364coresdk.service.validationservice.model.impl.ValidationResult;
import com.valmerel.v364coresdk.service.validationservice.task.CheckHttpsTask;
import com.valmerel.v364coresdk.service.validationservice.task.CheckV364ConnectionTask;
import com.valmerel.v364coresdk.service.validationservice.task.ConfirmUpdateTask;
import com.valmerel.v364coresdk.service.validationservice.task.EncoderIdTask;
import com.valmerel.v364coresdk.service.validationservice.task.EnrollUserTask;
import com.valmerel.v364coresdk.service.validationservice.task.KeepAliveTask;
import com.valmerel.v364coresdk.service.validationservice.task.KeyConnectionTask;
import com.valmerel.v364coresdk.service.validationservice.task.KeyValidationTask;
import com.valmerel.v364coresdk.service.validationservice.task.PollingTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class KeyValidationService implements IKeyValidationService{

    /**
     * Pause in milliseconds after validation asks for bootloader mode, before connecting to the
     * boot device.
     */
    private static int MILLISEC_SWITCH_WAIT=8000;


    /**
     * Passed to every V364 task. It is not set in this class.
     */
    protected IUserIdentity userIdentity;
    private ExecutorService pollingExecutor;
    /**
     * Shared by keyConnect, keep-alive and validation, so a running keep-alive blocks the other
     * two until it ends.
     */
    private ExecutorService btExecutor;
    private ExecutorService httpExecutor;

    protected BTProductFactory btProductFactory;
    protected V364Factory v364Factory;
    protected BTScanManagerService scanManagerService;

    /**
     * Must be set before a validation returns GO_TO_BOOT, because that branch calls it.
     */
    protected IFirmwareUpdateService firmwareUpdateService;

    private KeepAliveTask keepAliveTask;
    private Future<Void> keepAliveFuture;

    private PollingTask pollingTask;
    private Future<Void> pollingFuture;

    public KeyValidationService() {
        pollingExecutor = Executors.newSingleThreadExecutor();
        btExecutor = Executors.newSingleThreadExecutor();
        httpExecutor = Executors.newSingleThreadExecutor();
        pollingTask = null;
        keepAliveTask = null;
    }

    public void setFirmwareUpdateService(IFirmwareUpdateService firmwareUpdateService) {
        this.firmwareUpdateService = firmwareUpdateService;
    }

    @Override
    public IFirmwareUpdateService getFirmwareUpdateService() {
        return firmwareUpdateService;
    }


    @Override
    public IV364 getV364(String url)throws KeyValidationException {
        try {
            return v364Factory.getV364(url);
        } catch (PlatformException e) {
            // Any PlatformException from parsing the URL is reported as a malformed URL.
            throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.V364_MALFORMED_URL);
        }
    }


    @Override
    public boolean isHttps(IV364 v364) {
        // The casts to V364 throw ClassCastException for other IV364 implementations. Only here is
        // that exception caught, turning it into false.
        try {
            return httpExecutor.submit(
                    new CheckHttpsTask((V364) v364)).get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The caller still gets false, the same as for "not
            // HTTPS" or any other failure.
            Thread.currentThread().interrupt();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void checkV364Connection(IV364 v364) throws KeyValidationException {
        try {
                httpExecutor.submit(
                        new CheckV364ConnectionTask(
                                (V364) v364,
                                userIdentity)).get();
        } catch (InterruptedException | ExecutionException e) {
            // An interrupt has no cause, so it ends up as GENERIC, as does any failure whose cause
            // is not a KeyValidationException.
            if(e.getCause() instanceof KeyValidationException) {
                throw (KeyValidationException)e.getCause();
            } else {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        }
    }

    @Override
    public IUserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Override
    public int getEncoderId(IV364 v364) throws KeyValidationException {
        try {
            return httpExecutor.submit(
                    new EncoderIdTask(
                            (V364) v364,
                            userIdentity)).get();
        } catch (InterruptedException | ExecutionException e) {
            if(e.getCause() instanceof KeyValidationException) {
                throw (KeyValidationException)e.getCause();
            } else {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        }
    }


    @Override
    public void enrollUser(IV364 v364) throws KeyValidationException {
        try {
                // Null config is what distinguishes this overload from the JSON one.
                httpExecutor.submit(
                            new EnrollUserTask(
                                    (V364)v364,
                                    userIdentity, null)).get();
        } catch (InterruptedException | ExecutionException e) {
            if(e.getCause() instanceof KeyValidationException) {
                throw (KeyValidationException)e.getCause();
            } else {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        }
    }

    @Override
    public void enrollUser(IV364 v364, String unescapedJsonConfig) throws KeyValidationException {
        try {
            httpExecutor.submit(
                    new EnrollUserTask(
                            (V364)v364,
                            userIdentity,
                            unescapedJsonConfig)).get();
        } catch (InterruptedException | ExecutionException e) {
            if(e.getCause() instanceof KeyValidationException) {
                throw (KeyValidationException)e.getCause();
            } else {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        }
    }


    @Override
    public void startPolling(IV364 v364, IPollingEvent pollingEvent) throws KeyValidationException {
        // Refuses only while the previous run is still active. A finished or cancelled run is
        // simply replaced.
        if(pollingFuture != null && pollingTask != null && !pollingFuture.isCancelled() && !pollingFuture.isDone())
            throw new KeyValidationException("Polling thread is already in execution, please call stopPolling and wait the end", KeyValidationErrorCode.GENERIC);

        pollingTask = new PollingTask((V364) v364, userIdentity, pollingEvent);
        pollingFuture = pollingExecutor.submit(pollingTask);
    }

    @Override
    public void stopPolling() throws KeyValidationException {
        try {
            // Acts only on an active run. If the run already ended, the fields keep the old task
            // and future until startPolling replaces them.
            if(pollingFuture != null && pollingTask != null && !pollingFuture.isCancelled() && !pollingFuture.isDone()) {
                // Asks the task to stop, then get blocks until it ends, so pollingExecutor is free
                // when this returns.
                pollingTask.cancel();
                pollingFuture.get();
                pollingTask = null;
                pollingFuture = null;
            }
        } catch (InterruptedException | ExecutionException e) {
            if(e.getCause() instanceof KeyValidationException) {
                throw (KeyValidationException)e.getCause();
            } else {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        }
    }

    @Override
    public boolean isPollingRunning() {
        // Same condition as the startPolling guard, so true here means startPolling would throw.
        return pollingFuture != null && pollingTask != null && !pollingFuture.isCancelled() && !pollingFuture.isDone();
    }

    @Override
    public void disableFwUpgrade(IV364 v364) throws KeyValidationException {
        try {
            // Confirms the update with FALSE, which is what turns the firmware upgrade off.
            httpExecutor.submit(
                    new ConfirmUpdateTask(
                            (V364) v364,
                            userIdentity,
                            Boolean.FALSE)).get();
        } catch (InterruptedException | ExecutionException e) {
            if(e.getCause() instanceof KeyValidationException) {
                throw (KeyValidationException)e.getCause();
            } else {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        }
    }

    /**
     * Checks run on the calling thread before anything is submitted, so their exceptions reach
     * keyConnect directly rather than wrapped in ExecutionException.
     */
    private Callable<IF9000Application> keyConnectAsync(IKeyScanInfo keyInfo) throws KeyValidationException {
        if(!scanManagerService.isBtleEnabled())
            throw new KeyValidationException("BT OFF", KeyValidationErrorCode.BT_NO_AVAILABLE);

        // Returns null when the scanned device is not recognised, which is reported as
        // KEY_NOT_FOUND.
        IF9000Application btProduct = (IF9000Application) btProductFactory.getBTProduct(BtleV364DeviceFactory.getInstance(), keyInfo.getUuid(), keyInfo.getName(), IF9000Application.class);
        if(btProduct == null)
            throw new KeyValidationException("Device is not an Iseo F9000 Key", KeyValidationErrorCode.KEY_NOT_FOUND);

        if( !(btProduct instanceof IF9000Application))
            throw new KeyValidationException("Key is not in application", KeyValidationErrorCode.KEY_ERROR);

        return new KeyConnectionTask((IseoApplicationF9000ON)btProduct);
    }

    @Override
    public IF9000Application keyConnect(IKeyScanInfo scanInfo) throws KeyValidationException {

        try {
            // Rejects a key in bootloader state before the scan is stopped, so scanning continues
            // in that case.
            if(scanInfo.getKeySwState() != KeySwState.APPLICATION) {
                throw new KeyValidationException("KEY is in BOOTLOADER MODE", KeyValidationErrorCode.KEY_BOOTLOADER_MODE);
            }

            try {
                // The scan is stopped before connecting and stays stopped even if the connection
                // then fails.
                scanManagerService.stopScan();
            } catch (ScanManagerException e) {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }

            // The connection itself runs on btExecutor, so it queues behind any running
            // keep-alive.
            return btExecutor.submit(
                    keyConnectAsync(scanInfo)).get();

        } catch (InterruptedException | ExecutionException e) {
            if(e.getCause() instanceof KeyValidationException) {
                throw (KeyValidationException)e.getCause();
            } else {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        }
    }

    @Override
    public void startKeepAlive(IF9000Application f9000Application) throws KeyValidationException {
        // Stopping first keeps at most one keep-alive running. Otherwise the new task would wait
        // forever behind the old one on the single bt thread.
        stopKeepAlive();
        keepAliveTask = new KeepAliveTask((IseoApplicationF9000ON)f9000Application);
        keepAliveFuture = btExecutor.submit(keepAliveTask);
    }

    @Override
    public void stopKeepAlive() throws KeyValidationException {
        try {
            // Same active-run test as isKeepingAlive. Nothing happens when no keep-alive is
            // running.
            if(keepAliveFuture != null && keepAliveTask != null && !keepAliveFuture.isCancelled() && !keepAliveFuture.isDone()) {
                keepAliveTask.cancel();
                keepAliveFuture.get(); //wait keep alive cancellation
                keepAliveTask = null;
                keepAliveFuture = null;
            }
        } catch(InterruptedException | ExecutionException e) {
                // Unlike the other methods, a KeyValidationException from the task is not
                // unwrapped here. It becomes GENERIC.
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
        }
    }

    @Override
    public boolean isKeepingAlive() {
        return keepAliveFuture != null && keepAliveTask != null && !keepAliveFuture.isCancelled() && !keepAliveFuture.isDone();
    }


    @Override
    public IValidationResult doValidation(IV364 v364, IF9000Application f9000Application, IFirmwareUpdateEvent fwUpdateEvent) throws KeyValidationException, FirmwareUpdateException {
        // Validation without a PIN code event.
        return doValidation(v364, f9000Application, fwUpdateEvent, null);
    }

    /**
     * Base model
     * this is connect to application
     * do checks and switch in boot if is needed
     */
    @Override
    public IValidationResult doValidation(IV364 v364,
                                          IF9000Application f9000Application,
                                          IFirmwareUpdateEvent fwUpdateEvent,
                                          IActivationPinCodeEvent pinCodePollingEvent)
                                            throws KeyValidationException, FirmwareUpdateException  {

        // Requires the connected application object returned by keyConnect. Other implementations
        // fail with ClassCastException.
        IseoApplicationF9000ON applicationF9000ONAux = (IseoApplicationF9000ON)f9000Application;

        try {

                //STOP KEEP ALIVE
                stopKeepAlive();

                // Keep-alive was stopped first because it occupies btExecutor, and this validation
                // task would otherwise never start.
                IValidationResult atlasValidationResult = (IValidationResult) btExecutor
                        .submit(new KeyValidationTask(
                                applicationF9000ONAux,
                                (V364) v364,
                                userIdentity,
                                pinCodePollingEvent)).get();

            // A null result from the task is turned into its own error code instead of being
            // returned.
            if(atlasValidationResult == null)
                throw new KeyValidationException("Atlas result is null", KeyValidationErrorCode.VALIDATION_NULL_RESULT);

            // GO_TO_BOOT means the key must be updated. The key is reconnected in boot mode and
            // flashed before returning.
            if(atlasValidationResult.getKeyValidationResultCode() == KeyValidationResultCode.GO_TO_BOOT) {

                // fwUpdateEvent is optional and is also passed on to the update calls as given.
                if(fwUpdateEvent != null)
                    fwUpdateEvent.initialization();

                // The address is read from the application connection so that the same device can
                // be found again in boot mode.
                final String btAddress = ((BTCsrProduct)f9000Application).getAddress();
                // When the result carries no firmware file, the update is done through the
                // overload that takes the identity and V364 instead.
                FirmwareFile firmwareFile = ((ValidationResult) atlasValidationResult).getKeyFirmwareFile();

                /**
                 * Wait before new connection attempt.
                 */
                Thread.sleep(MILLISEC_SWITCH_WAIT);
                // A FirmwareUpdateException from connecting or updating is not caught here and
                // reaches the caller unchanged.
                IBTBootloader btBootloader = firmwareUpdateService.connectBootDevice(btAddress);
                if(firmwareFile != null)
                    firmwareUpdateService.updateFirmware(btBootloader,  firmwareFile, fwUpdateEvent);
                else
                    firmwareUpdateService.updateFirmware(btBootloader, userIdentity, v364, fwUpdateEvent);
                ((ValidationResult) atlasValidationResult).setKeyValidationResultCode(KeyValidationResultCode.UPDATE_SUCCESS);
            }

            return atlasValidationResult;
        } catch(InterruptedException | ExecutionException e) {
            if(e.getCause() instanceof KeyValidationException) {
                throw (KeyValidationException)e.getCause();
            } else {
                throw new KeyValidationException(e.getMessage(), KeyValidationErrorCode.GENERIC);
            }
        }
    }

    @Override
    public void setSoapLoggerEnable(boolean enable) {
        // Changes the process-wide SOAP logger, not just this service.
        SoapLoggerFactory.getSoapLogger().setEnable(enable);
    }

    @Override
    public boolean isLoggerSoapEnabled() {
        return SoapLoggerFactory.getSoapLogger().isEnable();
    }

    @Override
    public String getSoapLogs() {
        // The collected logs are read through the logger's toString.
        return SoapLoggerFactory.getSoapLogger().toString();
    }
}
