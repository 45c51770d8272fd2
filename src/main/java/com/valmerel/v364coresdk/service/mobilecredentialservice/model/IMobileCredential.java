/*
 * Read-only view of a credential's gate data: uid, name, GateType and description, plus five
 * boolean flags for emergency, always open, open on privacy, and taking or resetting ownership.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.GateType;

public interface IMobileCredential {
    String getGateUid();
    String getGateName();
    GateType getGateType();
    String getGateDescription();
    boolean isEmergency();
    boolean isAlwaysOpen();
    boolean isOpenOnPrivacy();
    boolean isTakeOwnership();
    boolean isResetOwnership();
}
