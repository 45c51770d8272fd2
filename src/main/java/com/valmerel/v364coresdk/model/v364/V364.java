/*
 * Abstract base for V364 handles. A subclass fills the platform service and API fields, and
 * getAddress reads its address from that service, so iPlatformService must be set first.
 */
package com.valmerel.v364coresdk.model.v364;

import com.valmerel.v364coresdk.core.platformservice.IPlarformApi;
import com.valmerel.v364coresdk.core.platformservice.IPlatformService;
import com.valmerel.v364coresdk.service.validationservice.model.IV364;

public abstract class V364 implements IV364{

    protected IPlatformService iPlatformService;
    protected IPlarformApi iPlarformApi;

    public IPlatformService getiPlatformService() {
        return iPlatformService;
    }

    public IPlarformApi getiPlarformApi() {
        return iPlarformApi;
    }

    @Override
    public String getAddress() {
        return iPlatformService.getAddressBase();
    }
}
