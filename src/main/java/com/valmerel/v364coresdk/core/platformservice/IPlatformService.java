/*
 * Exposes the configured platform address, its base and scheme, and the API used to call it.
 */
package com.valmerel.v364coresdk.core.platformservice;

public interface IPlatformService {

    String getAddress();

    String getAddressBase();

    Boolean isHttps();

    IPlarformApi getPlatformApi();

    void setAddress(String plartformAddress) throws PlatformException;
}
