/*
 * Uploads the pending lock logs of every plant in the keychain, one plant after another, and
 * reports how many uploads failed. call submits an UploadLogsTask per plant address to a private
 * single-thread executor and waits on each, so only one upload runs at a time. The executor is
 * shut down at the end of call.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.model.v364.V364Factory;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadAllLogsTask implements Callable<Boolean> {
    private IKeyChain keyChain;
    private V364Factory v364Factory;
    private ExecutorService keyChainExecutor;

    public UploadAllLogsTask(
            IKeyChain keyChain,
            V364Factory v364Factory
    ) {
        // Each instance owns its executor. After call shuts it down, a second call would have
        // every submit rejected and counted as an error.
        keyChainExecutor = Executors.newSingleThreadExecutor();
        this.keyChain = keyChain;
        this.v364Factory = v364Factory;
    }

    @Override
    public Boolean call() throws Exception {
        int errorCount = 0;

        for (Plant plant : this.keyChain.getPlants()) {
            try {
                // Any exception, including a PlatformException from building the UploadLogsTask,
                // is counted and the loop moves on to the next plant.
                keyChainExecutor.submit(new UploadLogsTask(keyChain, v364Factory, plant.getAddress())).get();
            } catch (Exception e) {
                errorCount++;
            }
        }
        keyChainExecutor.shutdown();

        if (errorCount > 0) {
            // Example: three plants with one failing upload throws "Upload of 1 logs failed!"
            // after all three were tried; with no plants, call returns true.
            throw new MobileCredentialException(MobileCredentialErrorCode.UPLOADING_LOG_FAILED, "Upload of " + errorCount + " logs failed!");
        }

        return true;
    }
}
