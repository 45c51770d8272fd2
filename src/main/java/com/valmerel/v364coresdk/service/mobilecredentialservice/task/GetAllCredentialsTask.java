/*
 * Builds a map from each keychain plant address to that plant's credential info, converted by
 * MobileCredentialInfoCodec from the plant and its own credential list.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.task;

import com.valmerel.v364coresdk.core.keychain.IKeyChain;
import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.IMobileCredentialsInfo;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.codec.MobileCredentialInfoCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class GetAllCredentialsTask implements Callable<Map<String, IMobileCredentialsInfo>> {

    private IKeyChain keyChain;

    public GetAllCredentialsTask(IKeyChain keyChain) {
        this.keyChain = keyChain;
    }

    @Override
    public Map<String, IMobileCredentialsInfo> call() throws Exception {
        // A HashMap keeps no plant order. Two plants with the same address leave only the later
        // one's entry, and an empty keychain gives an empty map.
        Map<String, IMobileCredentialsInfo> mobileCredentialsInfo = new HashMap<>();
        for (Plant plant : keyChain.getPlants()) {
            // The credentials are read from the plant object itself, not looked up again by
            // address.
            mobileCredentialsInfo.put(plant.getAddress(), MobileCredentialInfoCodec.toMobileCredentialInfoList(plant, plant.getMobileCredentials()));
        }

        return mobileCredentialsInfo;
    }
}
