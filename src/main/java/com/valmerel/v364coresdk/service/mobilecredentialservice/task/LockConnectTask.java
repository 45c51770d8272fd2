/*
 * Connects a lock as a Callable and returns the same lock object once connect reports success.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.model.btproduct.lock.iseolock.IseoLock;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;

import java.util.concurrent.Callable;

public class LockConnectTask implements Callable<IseoLock> {

    private IseoLock iseoLock;

    public LockConnectTask(IseoLock iseoLock) {
        this.iseoLock = iseoLock;
    }

    @Override
    public IseoLock call() throws Exception {
        // A false result becomes CONNECTION_FAILED, while exceptions thrown by connect itself
        // propagate unwrapped.
        if (iseoLock.connect()) {
            return iseoLock;
        }

        throw new MobileCredentialException(MobileCredentialErrorCode.CONNECTION_FAILED, "Connection failed");
    }
}
