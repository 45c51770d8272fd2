/*
 * Refreshes the credentials of every plant in the keychain by running one RefreshCredentialsTask
 * per plant on a private single-thread executor. Each run finishes before the next starts.
 * Failures are counted, and one exception reports the total after the executor is shut down.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.core.platformservice.IMobileCredentialKeyMapper;
import com.valmerel.v364coresdk.model.v364.V364Factory;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;
import com.valmerel.v364coresdk.service.model.IUserIdentity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RefreshAllCredentialsTask implements Callable<Void> {

    /**
     * One thread per task instance; it is shut down at the end of call.
     */
    private ExecutorService httpExecutor = Executors.newSingleThreadExecutor();

    private IKeyChain keyChain;
    private IMobileCredentialKeyMapper keyMapper;
    /**
     * Passed on unchanged to each per-plant task together with the key mapper and the user
     * identity.
     */
    private V364Factory v364Factory;
    private IUserIdentity userIdentity;

    public RefreshAllCredentialsTask(IKeyChain keyChain, IMobileCredentialKeyMapper keyMapper, V364Factory v364Factory, IUserIdentity userIdentity) {
        this.keyChain = keyChain;
        this.keyMapper = keyMapper;
        this.v364Factory = v364Factory;
        this.userIdentity = userIdentity;
    }

    @Override
    public Void call() throws Exception {
        int wrongPlants = 0;
        for (Plant plant : keyChain.getPlants()) {
            try {
                // Each per-plant task gets the plant's address and name, and its last argument is
                // null.
                RefreshCredentialsTask refreshCredentialsTask = new RefreshCredentialsTask(keyChain, keyMapper, v364Factory, plant.getAddress(), userIdentity, plant.getPlantName(), null);
                Future<?> future = httpExecutor.submit(refreshCredentialsTask);
                // Blocking on get keeps the refreshes strictly sequential and brings any exception
                // thrown inside the task back to this thread.
                future.get();
            } catch (Exception e) {
                // Any exception from building, submitting or running a refresh counts as one
                // failed plant without stopping the loop.
                wrongPlants++;
            }
        }
        httpExecutor.shutdown();
        // For example, one failure among three plants gives REFRESHING_CREDENTIAL_FAILED with
        // "Refreshing of 1 credentials failed!", and the other two refreshes still complete.
        if (wrongPlants > 0) {
            throw new MobileCredentialException(MobileCredentialErrorCode.REFRESHING_CREDENTIAL_FAILED, "Refreshing of " + wrongPlants + " credentials failed!");
        }

        return null;
    }
}
