/*
 * Getters for the gate details of a mobile credential: identity, name, type, description and plant
 * address, plus five boolean flags copied from the credential.
 */
package com.valmerel.v364coresdk.service.scanservice.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.impl.GateType;

public interface IMobileCredentialScanInfo {

    String getGateUid();

    String getGateName();

    GateType getGateType();

    String getGateDescription();

    boolean isEmergency();

    boolean isAlwaysOpen();

    boolean isOpenOnPrivacy();

    boolean isTakeOwnership();

    boolean isResetOwnership();

    String getPlantAddress();
}
