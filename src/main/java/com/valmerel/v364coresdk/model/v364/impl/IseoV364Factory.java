/*
 * Concrete V364Factory that creates a new IseoPlatformService for the given address and wraps it
 * in an IseoV364. Each call builds a fresh service, and a PlatformException from the service
 * constructor reaches the caller.
 */
package com.valmerel.v364coresdk.model.v364.impl;

import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.iseoplatformservice.IseoPlatformService;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.model.v364.V364Factory;

public class IseoV364Factory extends V364Factory {

    @Override
    public V364 getV364(String address) throws PlatformException {

        IseoPlatformService iseoPlatformService = new IseoPlatformService(address);
        V364 iseoV364 = new IseoV364(iseoPlatformService);

        return iseoV364;
    }
}
