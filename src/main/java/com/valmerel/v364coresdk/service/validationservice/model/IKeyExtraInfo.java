/*
 * Read-only view of key status text and its validation and validity dates.
 */
package com.valmerel.v364coresdk.service.validationservice.model;

import java.util.Date;

public interface IKeyExtraInfo {
    public String getKeyStatus();
    public Date getValidationEnd();
    public Date getValidityStart();
    public Date getValidityEnd();
}
