/*
 * Exposes the outcome recorded in a lock log entry as a LogResult value.
 */
package com.valmerel.v364coresdk.service.mobilecredentialservice.model;

import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogResult;

public interface ILockLogResult {
    LogResult getResult();
}
