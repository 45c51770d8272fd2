/*
 * Exposes the error reported for a lock as an ErrorCode value.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.ErrorCode;

public interface ILockErrorCode {
    ErrorCode getCode();
}
