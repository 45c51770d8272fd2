/*
 * Converts the plant and the mobile credentials stored under one address into a single credential
 * info object.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredentialsInfo;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.codec.MobileCredentialInfoCodec;

import java.util.concurrent.Callable;

public class GetCredentialsTask implements Callable<IMobileCredentialsInfo> {

    private IKeyChain keyChain;
    private String address;

    public GetCredentialsTask(IKeyChain keyChain, String address) {
        this.keyChain = keyChain;
        this.address = address;
    }

    @Override
    public IMobileCredentialsInfo call() throws Exception {
        // Makes two separate keychain lookups with the same address and passes both results to the
        // codec as returned, including any null plant.
        return MobileCredentialInfoCodec.toMobileCredentialInfoList(keyChain.getPlant(address), keyChain.getMobileCredentials(address));
    }
}
