/*
 * Deletes every plant in the keychain one at a time through a private single-thread executor.
 * Failures are counted, not stopped at, and reported together once the loop ends.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DeleteAllCredentialsTask implements Callable<Void> {

    /**
     * Created per task instance and shut down at the end of call.
     */
    private ExecutorService keyChainExecutor = Executors.newSingleThreadExecutor();

    private IKeyChain keyChain;

    public DeleteAllCredentialsTask(IKeyChain keyChain) {
        this.keyChain = keyChain;
    }

    @Override
    public Void call() throws Exception {
        int wrongPlants = 0;
        for (Plant plant : keyChain.getPlants()) {
            try {
                DeleteCredentialsTask deleteCredentialsTask = new DeleteCredentialsTask(keyChain, plant.getAddress());
                // Waiting on get right after submit runs each deletion to completion before the
                // next starts, so plants are removed sequentially off the calling thread.
                Future<Void> future = keyChainExecutor.submit(deleteCredentialsTask);
                future.get();
            } catch (Exception e) {
                wrongPlants++;
            }
        }
        keyChainExecutor.shutdown();
        // Shutdown happens first, so the executor is released even when failures are reported. For
        // example, two of five plants failing gives "Delete of 2 credentials failed!".
        if (wrongPlants > 0) {
            throw new MobileCredentialException(MobileCredentialErrorCode.DELETING_CREDENTIAL_FAILED, "Delete of " + wrongPlants + " credentials failed!");
        }

        return null;
    }
}
