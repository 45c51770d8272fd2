/*
 * Removes one plant, identified by address, from the keychain, and turns a false result from the
 * keychain into an exception.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.exception.MobileCredentialException;

import java.util.concurrent.Callable;

public class DeleteCredentialsTask implements Callable<Void> {

    private IKeyChain keyChain;
    private String address;

    public DeleteCredentialsTask(IKeyChain keyChain, String address) {
        this.keyChain = keyChain;
        this.address = address;
    }

    @Override
    public Void call() throws Exception {
        // The keychain's boolean is the only success signal; exceptions thrown by deletePlant
        // propagate unwrapped.
        if (!keyChain.deletePlant(address)) {
            throw new MobileCredentialException(MobileCredentialErrorCode.DELETING_CREDENTIAL_FAILED, "Delete of credentials failed!");
        }

        return null;
    }
}
