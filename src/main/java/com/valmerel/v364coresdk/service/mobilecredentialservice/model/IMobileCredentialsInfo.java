/*
 * Read-only view of a plant's credential data: address, name, result code and details, the
 * credential list, and four long timestamps, each with a matching getter that returns a Date.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import java.util.Date;
import java.util.List;

public interface IMobileCredentialsInfo {
    String getPlantAddress();

    String getPlantName();

    int getResCode();

    long getLastUpdate();

    Date getLastUpdateAsDate();

    String getResultDetails();

    long getValidityStart();

    Date getValidityStartAsDate();

    long getValidityEnd();

    Date getValidityEndAsDate();

    long getValidationEnd();

    Date getValidationEndsDate();

    List<IMobileCredential> getMobileCredentials();
}
