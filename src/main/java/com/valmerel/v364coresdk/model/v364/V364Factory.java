/*
 * Abstract factory that builds a V364 for an address and may throw PlatformException.
 */
package com.valmerel.v364coresdk.model.v364;

import com.valmerel.v364coresdk.core.platformservice.PlatformException;

public abstract class V364Factory {

    public abstract V364 getV364(String address) throws PlatformException;
}
