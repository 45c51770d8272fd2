/*
 * V364 built from an IseoPlatformService; the constructor stores the service and the API it
 * returns, filling both base fields.
 */
package com.valmerel.v364coresdk.model.v364.impl;

import com.valmerel.v364coresdk.core.platformservice.iseoplatformservice.IseoPlatformService;
import com.valmerel.v364coresdk.model.v364.V364;

class IseoV364 extends V364 {

    IseoV364(IseoPlatformService iseoPlatformService){
        iPlatformService = iseoPlatformService;
        iPlarformApi = iseoPlatformService.getPlatformApi();
    }

}
