/*
 * Runs each firmware step as a Callable on one private single-thread executor and blocks the
 * caller until the step finishes, so steps of one instance never overlap. connectBootDevice yields
 * a connected bootloader, which the caller then passes to updateFirmware. The identity variant
 * first fetches the firmware file and then reuses the file variant. A task's
 * FirmwareUpdateException is unwrapped from ExecutionException, and any other failure becomes
 * GENERIC.
 */
package com.valmerel.v364coresdk.service.firmwareupdate.impl;

import com.valmerel.v364coresdk.utils.IBase64;
import com.valmerel.v364coresdk.core.platformservice.model.FirmwareFile;
import com.valmerel.v364coresdk.model.btproduct.BTProductFactory;
import com.valmerel.v364coresdk.model.btproduct.bootloader.impl.IseoIBTBootloader;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.service.firmwareupdate.IFirmwareUpdateService;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareErrorCode;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IBTBootloader;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IFirmwareUpdateEvent;
import com.valmerel.v364coresdk.service.firmwareupdate.task.ConnectBootDeviceTask;
import com.valmerel.v364coresdk.service.firmwareupdate.task.GetFirmwareFileTask;
import com.valmerel.v364coresdk.service.firmwareupdate.task.UpdateFirmwareTask;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.validationservice.model.IV364;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FirmwareUpdateService implements IFirmwareUpdateService {

    private BTProductFactory btProductFactory;
    /**
     * Single daemon worker: tasks run one at a time in submit order, and the thread does not keep
     * the JVM alive on its own.
     */
    private ExecutorService cmdExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Handed as-is to each UpdateFirmwareTask, which uses it to decode the firmware data.
     */
    protected IBase64 base64;

    public FirmwareUpdateService(BTProductFactory factory) {
        btProductFactory = factory;
    }

    @Override
    public IBTBootloader connectBootDevice(String macAddress) throws FirmwareUpdateException {
        try{
            return cmdExecutor.submit(new ConnectBootDeviceTask(macAddress, btProductFactory)).get();
        } catch (InterruptedException | ExecutionException e) {
            // A task's FirmwareUpdateException arrives as the ExecutionException cause and is
            // rethrown unchanged; an interrupt or any other failure is wrapped as GENERIC with the
            // outer message.
            if (e.getCause() instanceof FirmwareUpdateException) {
                throw (FirmwareUpdateException) e.getCause();
            } else throw new FirmwareUpdateException(e.getMessage(), FirmwareErrorCode.GENERIC);
        }
    }

    @Override
    public void updateFirmware(IBTBootloader btBootloader, FirmwareFile firmwareFile, IFirmwareUpdateEvent listener) throws FirmwareUpdateException {
        try{
            // This exception escapes directly, because the catch only takes InterruptedException
            // and ExecutionException.
            if (firmwareFile == null)
                throw new FirmwareUpdateException("Firmware file can't be null", FirmwareErrorCode.GENERIC);
            // The cast runs on the calling thread, so a bootloader of another class fails here
            // with ClassCastException before any task is queued.
            cmdExecutor.submit(new UpdateFirmwareTask((IseoIBTBootloader) btBootloader, firmwareFile, base64, listener)).get();
        } catch (InterruptedException | ExecutionException e) {
            if (e.getCause() instanceof FirmwareUpdateException) {
                throw (FirmwareUpdateException) e.getCause();
            } else throw new FirmwareUpdateException(e.getMessage(), FirmwareErrorCode.GENERIC);
        }
    }

    @Override
    public void updateFirmware(IBTBootloader btBootloader, IUserIdentity userIdentity, IV364 v364, IFirmwareUpdateEvent listener) throws FirmwareUpdateException {
        try {
            // The fetch completes before the update is queued, and updateFirmware is called on
            // this thread rather than inside the executor. A task that waited on the same single
            // worker thread would never run.
            FirmwareFile ifbFile = cmdExecutor.submit(new GetFirmwareFileTask((V364) v364, userIdentity, "")).get();
            updateFirmware(btBootloader, ifbFile, listener);
        } catch (InterruptedException | ExecutionException e) {
            if (e.getCause() instanceof FirmwareUpdateException) {
                throw (FirmwareUpdateException) e.getCause();
            } else throw new FirmwareUpdateException(e.getMessage(), FirmwareErrorCode.GENERIC);
        }
    }

}
