/*
 * Converts one platform MobileKey into a MobileCredential, attaching the given plant address.
 */
package com.valmerel.v364coresdk.core.platformservice;

import com.valmerel.v364coresdk.core.keychain.MobileCredential;
import com.valmerel.v364coresdk.core.platformservice.model.MobileKey;

public interface IMobileCredentialKeyMapper {

    MobileCredential mapKey(String plantAddress, MobileKey mobileKey);
}
